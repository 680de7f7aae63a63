/*
 * Tests the effort-card section. Cards are either seeded over the API or given through the form,
 * and the screen's counter of cards out of five is checked after each add and delete. The fifth
 * card resets the counter and writes a grade row, which the second test reads straight from the
 * server's store.
 */
package com.belvevio.belvevio

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.int
import portal.str

@RunWith(RobolectricTestRunner::class)
class EffortTest {
    private val signedIn = SignedIn()
    private val ali = signedIn.addStudent("علی رضایی", "0011")
    private val math = signedIn.addSubject("ریاضی")

    @After
    fun stop() = signedIn.server.stop()

    /**
     * Seeds one card for the fixed student and subject through the API, without using the form.
     */
    private fun card(reason: String) =
        signedIn.post("effort", "action" to "add", "student_id" to ali, "subject_id" to math, "reason" to reason)

    /**
     * Picks the student and the subject from their menus, types the reason and submits the form.
     */
    private fun giveCardInTheForm(reason: String, screen: Screen) {
        screen.click("انتخاب دانش‌آموز...")
        screen.click("علی رضایی — پنجم الف")
        screen.click("انتخاب درس...")
        screen.click("ریاضی")
        screen.type("دلیل کارت", reason)
        screen.click("ثبت کارت تلاش ⭐")
    }

    @Test
    fun countersLogAddAndDeleteACard() {
        card("کمک به دوستان")
        val screen = signedIn.open("کارت تلاش")
        screen.waitFor("counters and log") { screen.has("۱ از ۵") && screen.has("کمک به دوستان") }

        giveCardInTheForm("تکلیف کامل", screen)
        screen.waitFor("the new card") { screen.has("کارت تلاش ثبت شد — ۲ کارت تا نمره") && screen.has("۲ از ۵") }
        assertEquals("تکلیف کامل", signedIn.server.store.table("effort_logs").last().str("reason"))

        screen.click("🗑️") // the last row: the first card
        screen.waitFor("the delete") { screen.has("کارت با موفقیت حذف شد") && screen.has("۱ از ۵") && !screen.has("کمک به دوستان") }
    }

    @Test
    fun theFifthCardAnswersTheRewardAndRecordsAGrade() {
        // Four seeded cards plus the one given on screen make five. The counter goes back to zero
        // of five, and exactly one grade is stored for the same student and subject.
        repeat(4) { card("تلاش $it") }
        val screen = signedIn.open("کارت تلاش")
        screen.waitFor("four cards") { screen.has("۴ از ۵") }

        giveCardInTheForm("پنجمین تلاش", screen)
        screen.waitFor("the reward") { screen.has("پنجمین کارت ثبت شد") && screen.has("۰ از ۵") }
        val grade = signedIn.server.store.table("grades").single()
        assertEquals(listOf(ali, math), listOf(grade.int("student_id"), grade.int("subject_id")))
        assertEquals("خیلی خوب", grade.str("grade_level"))
        assertTrue(grade.str("description").contains("کارت تلاش"))
    }
}
