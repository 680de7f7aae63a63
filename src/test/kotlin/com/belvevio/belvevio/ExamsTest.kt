/*
 * Tests the exams list: listing each exam with its counts, creating an exam through the form,
 * duplicating one with a new title and start time, deleting, and opening an exam's questions.
 * Exams and true/false questions are seeded over the API, and answers go straight into the store.
 * Results are read back from the exams table as title, duration and start-time triples, so one
 * assertion can compare the whole table.
 */
package com.belvevio.belvevio

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.int
import portal.questionsOf
import portal.recordAnswer
import portal.str

@RunWith(RobolectricTestRunner::class)
class ExamsTest {
    private val s = SignedIn()
    private val math = s.addSubject("ریاضی")

    @After
    fun stop() = s.server.stop()

    /**
     * Returns the id of the last exam in the list, so it expects a newly created exam to appear at
     * the end.
     */
    private fun exam(title: String): Int {
        s.post("exams", "action" to "create", "subject_id" to math, "exam_title" to title, "exam_duration" to 30, "start_time" to "1403/08/15 10:00")
        return s.get("exams")["exams"].asJsonArray.last().asJsonObject["id"].asInt
    }

    private fun question(examId: Int, text: String) = s.post("exam_questions", "action" to "add", "exam_id" to examId,
        "question_type" to "true_false", "question_text" to text, "true_false_answer" to 1)

    private fun exams() = s.server.store.table("exams").map { listOf(it.str("exam_title"), it.int("exam_duration"), it.str("start_time")) }
    private fun questionTexts(examId: Int) = s.server.store.questionsOf(examId).map { it.str("question_text") }

    @Test
    fun listShowsEachExamWithItsCounts() {
        val id = exam("آزمون کسرها")
        question(id, "سوال یک"); question(id, "سوال دو")
        val (q1, q2) = s.server.store.questionsOf(id).map { it.int("id") }
        val ali = s.addStudent("علی", "1001")
        // Two students answered, one of them twice, so the card should show two questions and two
        // participants rather than three answers.
        s.server.store.recordAnswer(id, ali, q1, 1.0); s.server.store.recordAnswer(id, ali, q2, 0.0)
        s.server.store.recordAnswer(id, s.addStudent("مینا", "1002"), q1, 1.0)
        val screen = s.open("آزمون آنلاین")
        screen.waitFor("the list") { screen.has("آزمون کسرها") }
        // The digits of the seeded duration and start time are expected back as Persian digits on
        // the card.
        listOf("ریاضی — کلاس پنجم الف", "⏱ ۳۰ دقیقه", "❓ ۲ سوال", "👥 ۲ شرکت‌کننده", "🕒 ۱۴۰۳/۰۸/۱۵ ۱۰:۰۰").forEach { assertTrue(it, screen.has(it)) }
    }

    @Test
    fun createAnExam() {
        val screen = s.open("آزمون آنلاین", fromMenu = true)
        screen.waitFor("the form") { screen.has("هنوز آزمونی نساخته‌ای") }
        screen.click("انتخاب درس..."); screen.click("ریاضی — پنجم الف")
        // The duration is typed as text and is expected back in the table as the integer 45.
        screen.type("عنوان آزمون", "آزمون فصل دو"); screen.type("مدت (دقیقه)", "45"); screen.type("زمان شروع", "1403/09/01 08:00")
        screen.click("➕ ساخت آزمون")
        screen.waitFor("the new exam") { screen.has("✅ آزمون با موفقیت ایجاد شد") && screen.has("⏱ ۴۵ دقیقه") }
        assertEquals(listOf(listOf("آزمون فصل دو", 45, "1403/09/01 08:00")), exams())
    }

    @Test
    fun duplicateWithANewTitleAndTimeCopiesTheQuestions() {
        val id = exam("آزمون کسرها")
        question(id, "سوال یک"); question(id, "سوال دو")
        val screen = s.open("آزمون آنلاین")
        screen.waitFor("the list") { screen.has("آزمون کسرها") }
        screen.click("📄 کپی")
        screen.type("عنوان جدید", "آزمون کسرها (ب)"); screen.type("زمان شروع جدید", "1403/09/10 09:00")
        screen.click("✅ ساخت کپی")
        screen.waitFor("the copy") { screen.has("آزمون با موفقیت کپی شد") && screen.has("آزمون کسرها (ب)") }
        // The copy keeps the original's 30-minute duration and takes only the new title and start
        // time, while the original row stays unchanged.
        assertEquals(listOf(listOf("آزمون کسرها", 30, "1403/08/15 10:00"), listOf("آزمون کسرها (ب)", 30, "1403/09/10 09:00")), exams())
        val copy = s.server.store.table("exams").last().int("id")
        // The copy's question texts must match the original's, in the same order.
        assertEquals(questionTexts(id), questionTexts(copy))
    }

    @Test
    fun deleteTakesItsQuestionsAndAnswers() {
        val id = exam("آزمون کسرها")
        question(id, "سوال یک")
        s.server.store.recordAnswer(id, s.addStudent("علی", "1001"), s.server.store.questionsOf(id).single().int("id"), 1.0)
        val screen = s.open("آزمون آنلاین")
        screen.waitFor("the list") { screen.has("آزمون کسرها") }
        screen.click("🗑️")
        screen.click("🗑️ حذف")
        screen.waitFor("the deletion") { screen.has("✅ آزمون با موفقیت حذف شد") && !screen.has("آزمون کسرها") }
        // Deleting the only exam must also empty the questions and answers tables. The table name
        // serves as the assertion message.
        listOf("exams", "questions", "answers").forEach { assertEquals(it, 0, s.server.store.table(it).size) }
    }

    @Test
    fun openItsQuestions() {
        question(exam("آزمون کسرها"), "سوال یک")
        val screen = s.open("آزمون آنلاین")
        screen.waitFor("the list") { screen.has("آزمون کسرها") }
        screen.click("📝 سوالات")
        screen.waitFor("its questions") { screen.has("❓ سوالات: آزمون کسرها") && screen.has("سوال یک") }
    }
}
