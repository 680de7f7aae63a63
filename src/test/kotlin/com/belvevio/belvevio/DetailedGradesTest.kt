/*
 * Robolectric tests of the detailed grades screen: filtering by student, subject and date range,
 * and the PDF opened and shared for the filtered rows. seed writes four grades straight into the
 * server store, with descriptions numbered 1 to 4 in insertion order and dates in the current
 * Jalali year, so the expected counts can be traced by hand. Dates are set through the screen's
 * own pickers with tapExact, which matches a node only by its whole text.
 */
package com.belvevio.belvevio

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.belvevio.belvevio.utils.toPersianDigits
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import portal.Jalali

@RunWith(RobolectricTestRunner::class)
class DetailedGradesTest {
    private val signedIn = SignedIn()
    /**
     * The year part of today's Jalali date, used for the seed dates and the expected range label.
     */
    private val year = Jalali.today().substringBefore('/')

    @After
    fun stop() = signedIn.server.stop()

    /** Opens the detailed grades screen from its dashboard tile, or [fromMenu] from the side menu, and waits for [what]. */
    private fun open(what: String, fromMenu: Boolean = false) = signedIn.open("ریز نمرات", fromMenu)
        .also { s -> s.waitFor(what) { s.has(what) && !s.has("خروج از حساب") } }

    /**
     * Grades 1 and 4 are student 111 in the first subject, grade 2 is 111 in the second, and grade
     * 3 is 222 in the first; their months are 07, 08, 08 and 09.
     */
    private fun seed() {
        val math = signedIn.addSubject("ریاضی")
        val science = signedIn.addSubject("علوم")
        val reza = signedIn.addStudent("رضا کریمی", "111")
        val mina = signedIn.addStudent("مینا راد", "222")
        listOf(Triple(reza, math, "07/10"), Triple(reza, science, "08/05"), Triple(mina, math, "08/20"), Triple(reza, math, "09/01"))
            .forEachIndexed { i, (student, subject, date) ->
                signedIn.server.store.insert("grades", "teacher_id" to signedIn.teacher.id, "student_id" to student,
                    "subject_id" to subject, "topic_id" to 0, "grade_level" to "خوب", "description" to "تمرین ${i + 1}",
                    "teacher_feedback" to "", "grade_date" to "$year/$date")
            }
    }

    /**
     * A node matches only when its whole text equals text, so a label that is part of a longer
     * text is skipped; first or last chooses among equal matches.
     */
    private fun Screen.tapExact(text: String, first: Boolean = false) =
        nodes().filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } == listOf(text) }
            .let { tap(if (first) it.first() else it.last()) }

    /** Picks [month] and [day] of this year in the picker that [first] or the last 🗓️ opens. */
    private fun Screen.pickDate(first: Boolean, month: String, day: String) {
        // The first 🗓️ sets the start date of the range and the last one sets the end date.
        tapExact("🗓️", first)
        tapExact(month)
        tapExact(day)
        click("تایید")
    }

    @Test
    fun filtersByStudentSubjectAndDates() {
        seed()
        // All four grades across all dates.
        val screen = open("۴ نمره — همه تاریخ‌ها")
        screen.click("همه دانش‌آموزان")
        screen.click("رضا کریمی")
        // Student 111 has grades 1, 2 and 4, while grade 3 belongs to 222.
        assertTrue(screen.has("۳ نمره") && !screen.has("تمرین 3"))
        screen.click("همه درس‌ها")
        screen.click("ریاضی")
        // The first subject leaves grade 1 (month 07) and grade 4 (month 09).
        assertTrue(screen.has("۲ نمره") && screen.has("تمرین 1") && screen.has("تمرین 4"))
        screen.pickDate(first = true, month = "آبان", day = "۱")
        // A start of 08/01 drops grade 1 on 07/10 and keeps grade 4 on 09/01.
        assertTrue(screen.has("۱ نمره — از ${year.toPersianDigits()}/۰۸/۰۱ تا امروز") && screen.has("تمرین 4"))
        assertFalse(screen.has("تمرین 1"))
        screen.pickDate(first = false, month = "آبان", day = "۳۰")
        // An end of 08/30 also drops 09/01, leaving no grades.
        assertTrue(screen.has("۰ نمره") && screen.has("نمره‌ای با این فیلترها پیدا نشد."))
    }

    @Test
    fun thePdfOfTheFilteredRowsIsOpenedAndShared() {
        seed()
        val screen = open("۴ نمره")
        screen.click("همه دانش‌آموزان")
        screen.click("مینا راد")
        screen.click("دریافت PDF")
        // The opened file's name ends with the chosen student's name.
        assertTrue(assertPdfOpened(signedIn.activity).lastPathSegment!!.endsWith("مینا_راد.pdf"))
        assertEquals("✅ PDF ذخیره و باز شد", ShadowToast.getTextOfLatestToast())
        screen.click("اشتراک")
        assertPdfShared(signedIn.activity)
    }

    @Test
    fun noRowsGivesTheToastAndNoPdf() {
        // With no grades seeded, the screen is opened from the side menu.
        val screen = open("نمره‌ای با این فیلترها پیدا نشد.", fromMenu = true)
        screen.click("دریافت PDF")
        assertEquals("نمره‌ای برای چاپ وجود ندارد", ShadowToast.getTextOfLatestToast())
        screen.click("اشتراک")
        assertEquals("نمره‌ای برای اشتراک وجود ندارد", ShadowToast.getTextOfLatestToast())
        // Neither button started an activity.
        assertNull(shadowOf(signedIn.activity).nextStartedActivity)
    }
}
