/*
 * Checks the evaluation-balance screen, which counts each student's grades per subject against the
 * highest count any student has for that subject. Grades are inserted straight into the store. The
 * test then walks the needs-attention and balanced filters and switches subject, checking which
 * students each view lists.
 */
package com.belvevio.belvevio

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EvaluationBalanceTest {
    private val signedIn = SignedIn()

    @After
    fun stop() = signedIn.server.stop()

    @Test
    fun countsEachStudentsEvaluationsAgainstTheMostPerSubject() {
        val math = signedIn.addSubject("ریاضی")
        val science = signedIn.addSubject("علوم")
        val reza = signedIn.addStudent("رضا کریمی", "111")
        val mina = signedIn.addStudent("مینا راد", "222")
        signedIn.addStudent("علی نوری", "333")
        fun grade(student: Int, subject: Int, description: String = "") = signedIn.server.store.insert("grades",
            "teacher_id" to signedIn.teacher.id, "student_id" to student, "subject_id" to subject, "topic_id" to 0,
            "grade_level" to "خوب", "description" to description, "teacher_feedback" to "", "grade_date" to "1405/09/01")
        // The math counts are 3, 1 and 0 (the effort-card grade is left out), so the class cap is
        // 3 and the shortfalls are 0, 2 and 3. The two students below the cap give the warning
        // count of 2.
        repeat(3) { grade(reza, math) }
        grade(mina, math)
        grade(mina, math, "جایزه کارت تلاش") // effort-card grades are not evaluations
        repeat(2) { grade(mina, science) }
        val screen = signedIn.open("توازن ارزشیابی", fromMenu = true)
        screen.waitFor("the math counts") { screen.has("سقف کلاس: ۳ نمره") && !screen.has("خروج از حساب") }
        assertTrue(screen.has("۳ از ۳ ارزشیابی") && screen.has("۱ از ۳ ارزشیابی") && screen.has("۰ از ۳ ارزشیابی"))
        assertTrue(screen.has("۲ کسری") && screen.has("۳ کسری") && screen.has("✓ متعادل"))
        assertTrue(screen.has("۲ دانش‌آموز تعداد نمرات کمتری در درس «ریاضی»"))

        screen.click("نیازمند توجه")
        assertTrue(screen.has("مینا راد") && screen.has("علی نوری"))
        assertFalse(screen.has("رضا کریمی"))
        screen.click("دارای تعادل")
        assertTrue(screen.has("رضا کریمی"))
        assertFalse(screen.has("مینا راد"))

        screen.click("علوم")
        // In science only one student has grades (2), so the cap becomes 2. With the balanced
        // filter still chosen, the student at 0 of 2 is expected to be absent from the list.
        screen.waitFor("the science counts") { screen.has("سقف کلاس: ۲ نمره") }
        assertTrue(screen.has("مینا راد") && screen.has("۲ از ۲ ارزشیابی"))
        assertFalse(screen.has("رضا کریمی"))
    }
}
