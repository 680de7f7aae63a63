/*
 * Tests an online exam's question editor. Each test reaches the editor from the exams list, adds
 * or deletes questions, and then compares the result with what the server's questions table holds
 * for that exam. The exam is created once per test in init, and questions() filters the shared
 * table by its id, so every assertion sees only this exam's rows.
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
class ExamQuestionsTest {
    private val s = SignedIn()
    /**
     * Set in init from the only exam the server returns after the create post.
     */
    private val examId: Int

    init {
        s.post("exams", "action" to "create", "subject_id" to s.addSubject("ریاضی"), "exam_title" to "آزمون کسرها", "exam_duration" to 30)
        examId = s.get("exams")["exams"].asJsonArray.single().asJsonObject["id"].asInt
    }

    @After
    fun stop() = s.server.stop()

    private fun questions() = s.server.store.table("questions").filter { it.int("exam_id") == examId }

    /** Opens the exam's questions from the exams section, as a user does. */
    private fun start(): Screen = s.open("آزمون آنلاین").apply {
        waitFor("the exams") { has("📝 سوالات") }
        click("📝 سوالات")
        // Either the empty-list text or a first numbered row shows the editor has loaded, whether
        // or not questions were seeded.
        waitFor("the questions") { has("سوالی اضافه نکرده‌ای") || has("۱. ") }
    }

    @Test
    fun addAQuestionOfEachTypeAndListThem() {
        val screen = start()
        screen.type("متن سوال", "۲+۲ چند است؟")
        // Indexes the string of Persian digits, so option i is typed into the field labelled with
        // digit i+1.
        listOf("3", "4", "5", "6").forEachIndexed { i, o -> screen.type("گزینه ${"۱۲۳۴"[i]}", o) }
        // Choosing the second option as correct is expected to be stored both as correct_option 2
        // and as correct_options [2]; the list row then shows that option's text, 4.
        screen.click("✔ ۲")
        screen.click("➕ افزودن سوال")
        screen.waitFor("the first question") { screen.has("✅ سوال با موفقیت اضافه شد") && screen.has("✔ 4") }

        screen.click("درست / نادرست"); screen.type("متن سوال", "زمین گرد است"); screen.click("❌ نادرست")
        screen.click("➕ افزودن سوال")
        screen.waitFor("the true/false question") { screen.has("پاسخ: نادرست") }

        screen.click("جای خالی"); screen.type("متن سوال", "پایتخت ایران ___ است")
        // The two answers are typed with a Persian comma between them and are expected back as a
        // two-item blank_answers list.
        screen.type("پاسخ‌ها (با ویرگول جدا کن)", "تهران، طهران")
        screen.click("➕ افزودن سوال")
        screen.waitFor("the blanks question") { screen.has("پاسخ‌ها: تهران، طهران") }

        screen.click("وصل‌کردنی"); screen.type("متن سوال", "رنگ هر میوه را وصل کن")
        listOf("سیب" to "قرمز", "موز" to "زرد").forEach { (k, v) ->
            screen.type("سمت راست", k); screen.type("سمت چپ", v); screen.click("➕ افزودن جفت")
        }
        screen.click("➕ افزودن سوال")
        screen.waitFor("the matching question") { screen.has("موز ⟷ زرد") && screen.has("۴. وصل‌کردنی") }

        // The destructuring relies on the table keeping the four questions in the order they were
        // added.
        val (mc, tf, fb, m) = questions()
        assertEquals(listOf("multiple_choice", "3", "4", 2, listOf(2)), listOf(mc.str("question_type"), mc.str("option_1"), mc.str("option_2"), mc.int("correct_option"), mc["correct_options"]))
        assertEquals(listOf("true_false", "زمین گرد است", 0), listOf(tf.str("question_type"), tf.str("question_text"), tf["true_false_answer"]))
        assertEquals(listOf("fill_blank", listOf("تهران", "طهران")), listOf(fb.str("question_type"), fb["blank_answers"]))
        assertEquals(listOf("matching", listOf(mapOf("key" to "سیب", "value" to "قرمز"), mapOf("key" to "موز", "value" to "زرد"))),
            listOf(m.str("question_type"), m["matching_pairs"]))
    }

    @Test
    fun deleteAfterConfirming() {
        listOf("سوال یک", "سوال دو").forEach {
            s.post("exam_questions", "action" to "add", "exam_id" to examId, "question_type" to "true_false", "question_text" to it, "true_false_answer" to 1)
        }
        val screen = start()
        // The test expects the first delete button, followed by the confirmation, to remove the
        // second question added, leaving only the first.
        screen.click("🗑️")
        screen.click("🗑️ حذف")
        screen.waitFor("the deletion") { !screen.has("سوال دو") }
        assertEquals(listOf("سوال یک"), questions().map { it.str("question_text") })
    }

    @Test
    fun aMatchingQuestionWithoutPairsIsRefused() {
        val screen = start()
        screen.click("وصل‌کردنی"); screen.type("متن سوال", "وصل کن")
        screen.click("➕ افزودن سوال")
        screen.waitFor("the refusal") { screen.has("متن سوال و فیلدهای مربوط به نوع سوال را کامل کن") }
        // A refused add writes nothing to the table.
        assertTrue(questions().isEmpty())
    }

    @Test
    fun openTheResults() {
        val screen = start()
        screen.click("📊 نتایج")
        screen.waitFor("the results section") { screen.has("📊 نتایج: آزمون کسرها") && screen.has("هنوز کسی در این آزمون شرکت نکرده") }
    }
}
