/*
 * Checks the smart growth screen against grades and negative records written straight into the
 * server's store, then opened from the side menu. Each test seeds rows, opens the screen, and
 * reads texts, toasts and started intents. The PDF helpers at the bottom are top-level so other
 * tests can share them. They consume the activity's next started intent and read the first bytes
 * of the exported file.
 */
package com.belvevio.belvevio

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import portal.Reply
import portal.groupsAndGrowthEndpoints
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SmartGrowthTest {
    private val signedIn = SignedIn()

    @After
    fun stop() = signedIn.server.stop()

    /**
     * Writes rows straight into the store, bypassing the teacher endpoints. Topic 0 and the empty
     * texts only fill the columns this screen's checks never read.
     */
    private fun grade(student: Int, subject: Int, level: String, date: String) =
        signedIn.server.store.insert("grades", "teacher_id" to signedIn.teacher.id, "student_id" to student,
            "subject_id" to subject, "topic_id" to 0, "grade_level" to level, "description" to "",
            "teacher_feedback" to "", "grade_date" to date)

    /**
     * Every negative gets the same date, so records differ only in student and reason.
     */
    private fun negative(student: Int, reason: String) = signedIn.server.store.insert("negatives",
        "teacher_id" to signedIn.teacher.id, "student_id" to student, "reason" to reason, "record_date" to "1405/09/01")

    /** Opens the smart growth screen from the side menu and waits for [what]. */
    private fun open(what: String) = signedIn.open("رشد هوشمند", fromMenu = true)
        .also { s -> s.waitFor(what) { s.has(what) && !s.has("خروج از حساب") } }

    @Test
    fun growthAndInterventionListsComeFromTheGradesAndNegatives() {
        val math = signedIn.addSubject("ریاضی")
        val reza = signedIn.addStudent("رضا کریمی", "111")
        val mina = signedIn.addStudent("مینا راد", "222")
        val ali = signedIn.addStudent("علی نوری", "333")
        // Two grades a month apart per student: رضا's later grade is the better one and مینا's the
        // worse one.
        grade(reza, math, "قابل قبول", "1405/07/01")
        grade(reza, math, "خیلی خوب", "1405/08/01")
        grade(mina, math, "خوب", "1405/07/01")
        grade(mina, math, "نیاز به تلاش", "1405/08/01")
        negative(ali, "بی‌نظمی در کلاس")
        negative(ali, "نیاوردن تکالیف")
        val screen = open("رضا کریمی")
        assertTrue(screen.has("+۱۰۰٪"))
        assertTrue(screen.has("رشد پیوسته • جهش"))
        assertTrue(screen.has("(۱)") && screen.has("(۲)"))
        // The growth list is expected to show only the student whose grades rose.
        assertFalse(screen.has("مینا راد"))

        screen.click("پیگیری اولیا")
        // The follow-up tab is expected to list مینا, whose last grade fell, and علی, with two
        // negatives and his latest reason, at different priorities, but not the improving رضا.
        assertTrue(screen.has("مینا راد") && screen.has("اولویت بالا") && screen.has("آخرین ارزشیابی: نیاز به تلاش"))
        assertTrue(screen.has("علی نوری") && screen.has("اولویت متوسط") && screen.has("نیاوردن تکالیف"))
        assertFalse(screen.has("رضا کریمی"))
        screen.click("تماس با اولیا")
        screen.waitFor("the parents section") { screen.has("👨‍👩‍👧 ارتباط با اولیا") }
    }

    @Test
    fun theGrowthListPdfIsOpenedAndShared() {
        val math = signedIn.addSubject("ریاضی")
        val reza = signedIn.addStudent("رضا کریمی", "111")
        grade(reza, math, "خوب", "1405/07/01")
        grade(reza, math, "خیلی خوب", "1405/08/01")
        val screen = open("رضا کریمی")
        screen.click("دریافت PDF")
        // Each assertion consumes the next started intent, so the view intent is checked here and
        // the share chooser only after the second click.
        assertPdfOpened(signedIn.activity)
        assertEquals("✅ PDF با موفقیت آماده شد", ShadowToast.getTextOfLatestToast())
        screen.click("اشتراک")
        assertPdfShared(signedIn.activity)
    }

    @Test
    fun aFailedLoadOffersARetryThatLoads() {
        // The endpoint is replaced with a 404 before the screen opens, so the first load fails and
        // shows the error text waited for below.
        signedIn.server.endpoint("smart_growth") { Reply(404, mapOf("error" to "not_found")) }
        val screen = open("دریافت اطلاعات ناموفق بود")
        // The retry comes only after the endpoints are set up again. With no grades, the retry
        // ends on the empty-list text.
        signedIn.server.groupsAndGrowthEndpoints()
        screen.click("تلاش مجدد")
        screen.waitFor("the lists") { screen.has("هنوز پیشرفتی ثبت نشده است.") }
    }

    @Test
    fun exportWithNoGrowthGivesTheToastAndOpensNothing() {
        val screen = open("هنوز پیشرفتی ثبت نشده است.")
        screen.click("دریافت PDF")
        assertEquals("لیست پیشرفتی جهت خروجی وجود ندارد", ShadowToast.getTextOfLatestToast())
        // A null next intent shows that the export started nothing.
        assertEquals(null, shadowOf(signedIn.activity).nextStartedActivity)
    }
}

/** The next started activity views a PDF file of the app's provider; returns its Uri. */
fun assertPdfOpened(activity: Activity): Uri {
    // Robolectric removes the intent from its queue when it is read, so a second call sees the
    // intent started after this one.
    val opened = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, opened.action)
    assertEquals("application/pdf", opened.type)
    // The Uri's last path segment names a file in the app's external files directory, where
    // assertIsPdf reads it.
    assertIsPdf(activity, opened.data!!)
    return opened.data!!
}

/** The next started activity is the chooser offering a PDF to send. */
fun assertPdfShared(activity: Activity) {
    val chooser = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    // The chooser carries the send intent in EXTRA_INTENT. The typed getParcelableExtra overload
    // comes from API 33.
    val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    assertEquals(Intent.ACTION_SEND, send.action)
    assertIsPdf(activity, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!)
}

/** The provider's files are the app's external files (res/xml/file_paths). */
private fun assertIsPdf(activity: Activity, uri: Uri) =
    assertEquals("%PDF-", File(activity.getExternalFilesDir(null), uri.lastPathSegment!!).inputStream().use { String(it.readNBytes(5)) })
