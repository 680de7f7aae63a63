/*
 * Tests the results of one exam for several students, where some answers are choices and others
 * are voice answers that need a teacher's grade. init builds four true/false questions and one
 * student's answers: one right, one wrong and two recordings served by the test server. The tests
 * open the results from the exams list and grade the recordings, either in the audio dialog or
 * through the submit_grade API. They then compare the percentages and levels on screen with the
 * fractions and statuses in the answers table.
 */
package com.belvevio.belvevio

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.Row
import portal.int
import portal.questionsOf
import portal.recordAnswer
import portal.str

@RunWith(RobolectricTestRunner::class)
class ExamResultsTest {
    private val s = SignedIn()
    private val examId: Int
    private val questions: List<Int>
    private val mina = s.addStudent("مینا", "1002")

    init {
        s.post("exams", "action" to "create", "subject_id" to s.addSubject("ریاضی"), "exam_title" to "آزمون کسرها", "exam_duration" to 30)
        examId = s.get("exams")["exams"].asJsonArray.single().asJsonObject["id"].asInt
        repeat(4) {
            s.post("exam_questions", "action" to "add", "exam_id" to examId, "question_type" to "true_false",
                "question_text" to "سوال ${it + 1}", "true_false_answer" to 1)
        }
        questions = s.server.store.questionsOf(examId).map { it.int("id") }
        // Mina answered two questions by choice (right, wrong) and two by voice.
        s.server.store.recordAnswer(examId, mina, questions[0], 1.0)
        s.server.store.recordAnswer(examId, mina, questions[1], 0.0)
        (2..3).forEach { s.server.store.recordAnswer(examId, mina, questions[it], audioUrl = "${s.server.url}uploads/answer$it.m4a") }
    }

    @After
    fun stop() = s.server.stop()

    /** Opens the results from the exams section and the exam's questions, as a user does. */
    private fun open(fromMenu: Boolean = false): Screen = s.open("آزمون آنلاین", fromMenu).apply {
        waitFor("the exams") { has("📝 سوالات") }
        click("📝 سوالات")
        waitFor("the questions") { has("۴. ") }
        click("📊 نتایج")
    }

    /**
     * Fails unless exactly one answer row exists for this student and question.
     */
    private fun answer(question: Int): Row = s.server.store.table("answers").single { it.int("student_id") == mina && it.int("question_id") == question }

    /**
     * Grades one of the student's answers through the exam_results API, without using the dialog.
     */
    private fun grade(question: Int, fraction: Double) = s.post("exam_results", "action" to "submit_grade", "exam_id" to examId,
        "student_id" to mina, "question_id" to question, "score_fraction" to fraction)

    /** Taps the [n]th node whose text is exactly [text] (the answers of a dialog repeat their labels). */
    private fun Screen.tapNth(text: String, n: Int) =
        tap(nodes().filter { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }[n])

    @Test
    fun scoresAndLevelsPerStudent() {
        val ali = s.addStudent("علی", "1001")
        questions.forEach { s.server.store.recordAnswer(examId, ali, it, 1.0) }
        val reza = s.addStudent("رضا", "1003")
        // The fractions 1, 1, 0.5 and 0 add up to 2.5 of 4, which the screen rounds to 63%. The
        // first student scores 4 of 4, and the student with voice answers scores 1 of 4, or 25%,
        // with two answers still pending.
        listOf(1.0, 1.0, 0.5, 0.0).zip(questions).forEach { (f, q) -> s.server.store.recordAnswer(examId, reza, q, f) }
        val screen = open()
        screen.waitFor("the results") { screen.has("مینا") && screen.has("◐ نیمه‌درست ۱") }
        val texts = screen.texts()
        assertEquals(listOf("علی", "۱۰۰٪", "🌟 خیلی خوب", "۴", "۰", "۴"), texts.subList(texts.indexOf("علی"), texts.indexOf("علی") + 6))
        assertEquals(listOf("رضا", "۶۳٪", "🙂 قابل قبول", "۲", "۱", "۴"), texts.subList(texts.indexOf("رضا"), texts.indexOf("رضا") + 6))
        assertEquals(listOf("مینا", "۲۵٪", "💪 نیاز به تلاش", "۱", "۱", "۴"), texts.subList(texts.indexOf("مینا"), texts.indexOf("مینا") + 6))
        // Rows are expected in descending order of score.
        assertTrue(texts.indexOf("علی") < texts.indexOf("رضا") && texts.indexOf("رضا") < texts.indexOf("مینا"))
        listOf("🎤 صوتی ۲", "⏳ در انتظار ۲", "🎧 تصحیح صوتی").forEach { assertTrue(it, screen.has(it)) }
    }

    @Test
    fun gradeAudioAnswersWithPlaybackAndFinalize() {
        val screen = open()
        screen.waitFor("the results") { screen.has("🎧 تصحیح صوتی") }
        screen.click("🎧 تصحیح صوتی")
        screen.waitFor("the recorded answers") { screen.has("سوال 4") }
        // Index 0 is the first recorded answer, the third question. Index 1 in the partial tap
        // below is the fourth question.
        screen.tapNth("▶️ پخش صدای دانش\u200cآموز", 0)
        screen.waitFor("playback") { screen.has("⏹ توقف پخش") }
        screen.click("⏹ توقف پخش")
        assertTrue(!screen.has("⏹ توقف پخش") && !screen.has("در حال بارگذاری"))
        screen.tapNth("✅ درست", 0)
        screen.tapNth("◐ نیمه‌درست", 1)
        screen.click("🚀 تایید نهایی نمرات")
        // After finalizing, the student has 1 + 0 + 1 + 0.5 = 2.5 of 4, again 63%, and the
        // audio-grading button is gone.
        screen.waitFor("the new score") { screen.has("۶۳٪") && !screen.has("🎧 تصحیح صوتی") }
        assertEquals(listOf(1.0, "correct", 0.5, "partial"), listOf(answer(questions[2])["score_fraction"], answer(questions[2]).str("grade_status"),
            answer(questions[3])["score_fraction"], answer(questions[3]).str("grade_status")))
        assertTrue(screen.has("📝 بازبینی"))
    }

    @Test
    fun reviewChangeOneGradeAndSave() {
        grade(questions[2], 1.0); grade(questions[3], 1.0)
        val screen = open(fromMenu = true)
        // Grading both voice answers 1.0 gives 3 of 4, or 75%. Marking the first of them wrong
        // should bring the total to 2 of 4, or 50%.
        screen.waitFor("the results") { screen.has("۷۵٪") }
        screen.click("📝 بازبینی")
        screen.waitFor("the graded answers") { screen.has("سوال 4") }
        screen.tapNth("❌ غلط", 0)
        screen.click("💾 ذخیره تغییرات نمرات")
        screen.waitFor("the saved change") { screen.has("۵۰٪") }
        assertEquals(listOf(0.0, "wrong", 1.0), listOf(answer(questions[2])["score_fraction"], answer(questions[2]).str("grade_status"), answer(questions[3])["score_fraction"]))
    }

    @Test
    fun aGradeOlderThanSevenDaysCannotBeChanged() {
        grade(questions[2], 1.0); grade(questions[3], 1.0)
        // Backdates the grade time by eight days, past the seven-day limit, by writing straight
        // into the stored row.
        answer(questions[2])["graded_at"] = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000
        val screen = open()
        screen.waitFor("the results") { screen.has("📝 بازبینی") }
        screen.click("📝 بازبینی")
        screen.waitFor("the graded answers") { screen.has("سوال 4") }
        screen.tapNth("❌ غلط", 0)
        screen.click("💾 ذخیره تغییرات نمرات")
        screen.waitFor("the refusal") { screen.has("ممکن است مهلت ۷ روزه به پایان رسیده باشد") }
        // The refused save leaves the stored fraction unchanged.
        assertEquals(1.0, answer(questions[2])["score_fraction"])
    }
}
