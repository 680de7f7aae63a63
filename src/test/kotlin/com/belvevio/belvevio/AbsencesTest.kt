/*
 * Robolectric tests of the absences screen against the SignedIn test server: listing, adding and
 * deleting, refusing a duplicate date, and the PDF report for all students or for one. Absences
 * are seeded by posting straight to the server, the UI is driven through Screen, and results are
 * checked both on screen and in the server's store tables. nextPdf reads back the intent the app
 * started and opens the saved file to count its pages.
 */
package com.belvevio.belvevio

import android.content.Intent
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.apache.pdfbox.pdmodel.PDDocument
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import portal.Jalali
import portal.str
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AbsencesTest {
    private val signedIn = SignedIn()
    /**
     * Every test starts with this one student, and some tests add more.
     */
    private val ali = signedIn.addStudent("علی رضایی", "0011")

    @After
    fun stop() = signedIn.server.stop()

    /**
     * Seeds an absence through the API, bypassing the form.
     */
    private fun absent(date: String, day: String) =
        signedIn.post("absences", "action" to "add", "student_id" to ali, "absence_date" to date, "day_of_week" to day)

    @Test
    fun listAddAndDeleteAbsences() {
        absent("1404/07/01", "") // no weekday: the picker's is the only one on screen
        val screen = signedIn.open("حضور و غیاب")
        // The list shows counts and dates in Persian digits, although they were posted in Latin
        // digits.
        screen.waitFor("the list") { screen.has("۱ روز غیبت") && screen.has("۱۴۰۴/۰۷/۰۱") }

        screen.click("انتخاب دانش‌آموز...")
        screen.click("علی رضایی — پنجم الف")
        screen.type("تاریخ غیبت", "1404/07/05")
        // The weekday picker shows today's weekday, so that label is what opens it.
        screen.click(Jalali.weekday())
        screen.click("دوشنبه")
        screen.click("ثبت غیبت 💾")
        screen.waitFor("the new absence") { screen.has("غیبت با موفقیت ثبت شد") && screen.has("۲ روز غیبت") }
        // The weekday chosen in the form is the one stored, not today's.
        assertEquals("دوشنبه", signedIn.server.store.table("absences").last().str("day_of_week"))

        screen.click("🗑️") // the last row: the earlier date
        screen.waitFor("the delete") { screen.has("غیبت با موفقیت حذف شد") && screen.has("۱ روز غیبت") }
        // Only the form-added absence is left.
        assertEquals(listOf("1404/07/05"), signedIn.server.store.table("absences").map { it.str("absence_date") })
    }

    @Test
    fun aSecondAbsenceOnTheSameDateIsRefused() {
        absent(Jalali.today(), Jalali.weekday())
        val screen = signedIn.open("حضور و غیاب")
        screen.waitFor("the list") { screen.has("۱ روز غیبت") }
        screen.click("انتخاب دانش‌آموز...")
        screen.click("علی رضایی — پنجم الف")
        // No date is typed, so this relies on the form starting at today's date, the one already
        // seeded.
        screen.click("ثبت غیبت 💾")
        screen.waitFor("the refusal") { screen.has("برای این دانش‌آموز در این تاریخ قبلاً غیبت ثبت شده") }
        // The refused absence is not stored.
        assertEquals(1, signedIn.server.store.table("absences").size)
    }

    /** The PDF the app last handed on: the intent's action, the file's name and its page count. */
    private fun nextPdf(screen: Screen): Triple<String, String, Int> {
        screen.waitFor("the PDF handed on") { shadowOf(signedIn.activity).peekNextStartedActivity() != null }
        val started = shadowOf(signedIn.activity).nextStartedActivity
        // Sharing wraps the send intent in a chooser, while printing starts the view intent
        // directly.
        val intent = if (started.action == Intent.ACTION_CHOOSER) started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!! else started
        // A view intent carries the file in its data, a send intent in EXTRA_STREAM.
        val name = (intent.data ?: intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))!!.lastPathSegment!!
        // PDFBox opens the file the app saved in its external files dir.
        return Triple(intent.action!!, name, PDDocument.load(File(signedIn.activity.getExternalFilesDir(null), name)).use { it.numberOfPages })
    }

    @Test
    fun printAndShareForAllOrOneStudent() {
        absent("1404/07/01", "سه‌شنبه")
        signedIn.addStudent("مینا کریمی", "0022")
        val screen = signedIn.open("حضور و غیاب")
        screen.waitFor("the list") { screen.has("۱ روز غیبت") }

        screen.click("🖨️ چاپ PDF")
        // With all students selected, the summary report is the one produced.
        assertEquals(Triple(Intent.ACTION_VIEW, "گزارش_غیبت_دانش_آموزان.pdf", 1), nextPdf(screen))
        assertEquals("✅ PDF ذخیره و باز شد", ShadowToast.getTextOfLatestToast())
        screen.click("📤 اشتراک‌گذاری")
        assertEquals(Triple(Intent.ACTION_SEND, "گزارش_غیبت_دانش_آموزان.pdf", 1), nextPdf(screen))

        // Opens the student picker by its current label.
        screen.click("همه دانش\u200cآموزان")
        screen.click("مینا کریمی") // one student, even with no absence
        screen.click("🖨️ چاپ PDF")
        assertEquals(Triple(Intent.ACTION_VIEW, "ریز_غیبت_مینا_کریمی.pdf", 1), nextPdf(screen))
        screen.click("📤 اشتراک‌گذاری")
        assertEquals(Triple(Intent.ACTION_SEND, "ریز_غیبت_مینا_کریمی.pdf", 1), nextPdf(screen))
    }

    @Test
    fun aLongTableGoesOnToASecondPage() {
        (1..30).forEach { absent("1404/07/%02d".format(it), "") }
        (1..29).forEach { n ->
            signedIn.post("absences", "action" to "add", "student_id" to signedIn.addStudent("دانش‌آموز $n", "9$n"),
                "absence_date" to "1404/07/01", "day_of_week" to "")
        }
        // Thirty absences for the first student and one each for 29 more students give 30 rows in
        // the summary and 30 in that student's detail, and each needs a second page.
        val screen = signedIn.open("حضور و غیاب")
        screen.waitFor("the list") { screen.has("روز غیبت") }
        screen.click("🖨️ چاپ PDF")
        assertEquals(Triple(Intent.ACTION_VIEW, "گزارش_غیبت_دانش_آموزان.pdf", 2), nextPdf(screen))
        screen.click("همه دانش‌آموزان")
        screen.click("علی رضایی")
        screen.click("🖨️ چاپ PDF")
        assertEquals(Triple(Intent.ACTION_VIEW, "ریز_غیبت_علی_رضایی.pdf", 2), nextPdf(screen))
    }

    @Test
    fun nothingToPrintGivesTheToast() {
        // With no absences seeded, the screen is opened from the side menu instead.
        val screen = signedIn.open("حضور و غیاب", fromMenu = true)
        screen.waitFor("the form") { screen.has("غیبتی ثبت نشده است") }
        screen.click("🖨️ چاپ PDF")
        screen.waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "اطلاعاتی برای چاپ وجود ندارد" }
        // No PDF intent was started.
        assertNull(shadowOf(signedIn.activity).nextStartedActivity)
    }
}
