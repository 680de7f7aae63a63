/*
 * Covers the parent-contact screen: listing records with three counts, adding a meeting request
 * and a message, refusing an incomplete form, confirming a meeting and deleting a record. record
 * posts straight to the server, show opens the section and waits for a count label, and count
 * reads the figure shown beside a label. Each test checks both the screen and the parent_records
 * table.
 */
package com.belvevio.belvevio

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.str

@RunWith(RobolectricTestRunner::class)
class ParentsTest {
    private val signedIn = SignedIn()
    /**
     * The student exists before any test runs, so both the search and the record posts can find
     * it.
     */
    private val studentId = signedIn.addStudent("مریم رضایی", "111")

    @After
    fun stop() = signedIn.server.stop()

    private fun show(fromMenu: Boolean = false) = signedIn.open("ارتباط با اولیا", fromMenu).also { s -> s.waitFor("the counts") { s.has("پیام ارسالی") } }

    private fun record(type: String, text: String) =
        signedIn.post("parents", "action" to "add", "student_id" to studentId, "interaction_type" to type, "message_content" to text)

    /**
     * Relies on a count's text coming just before its label in the semantics tree: texts [...,
     * "۲", label, ...] give "۲". A missing label makes indexOf -1, and the lookup then fails.
     */
    private fun Screen.count(label: String) = texts().let { it[it.indexOf(label) - 1] }

    @Test
    fun listsRecordsWithTheThreeCounts() {
        record("meeting_request", "درباره نمره ریاضی")
        record("meeting_request", "جلسه پایان ترم")
        record("message", "تکالیف انجام نشده")
        // Confirms the first stored record, a meeting request. The request count still shows ۲
        // afterwards, so a confirmed meeting still counts as a request.
        signedIn.post("parents", "action" to "confirm", "record_id" to signedIn.server.store.table("parent_records").first()["id"])
        val screen = show()
        assertEquals(listOf("۲", "۱", "۱"), listOf("درخواست دیدار", "دیدار انجام‌شده", "پیام ارسالی").map { screen.count(it) })
        listOf("درباره نمره ریاضی", "جلسه پایان ترم", "تکالیف انجام نشده", "✅ دیدار انجام شد").forEach { assertTrue(it, screen.has(it)) }
    }

    @Test
    fun addsAMeetingRequestAndAMessageForAStudent() {
        val screen = show()
        listOf("📅 درخواست دیدار" to "لطفاً فردا بیایید", "📩 ارسال پیام" to "پیشرفت خوبی داشته").forEachIndexed { i, (type, text) ->
            screen.type("جستجوی دانش‌آموز", "مریم")
            screen.click("مریم رضایی — پنجم الف")
            screen.click(type)
            screen.type("متن پیام یا توضیحات", text)
            screen.click("💾 ثبت در پرونده")
            // Waits for both the text on screen and i+1 rows in the store, so the next pass starts
            // only after this save.
            screen.waitFor("record ${i + 1}") { screen.has(text) && signedIn.server.store.table("parent_records").size == i + 1 }
        }
        assertTrue(screen.has("✅ تعامل با اولیا با موفقیت ثبت شد"))
        val rows = signedIn.server.store.table("parent_records")
        assertEquals(listOf("meeting_request", "message"), rows.map { it.str("type") })
        // One request and one message, with no meeting done.
        assertEquals(listOf("۱", "۰", "۱"), listOf("درخواست دیدار", "دیدار انجام‌شده", "پیام ارسالی").map { screen.count(it) })
    }

    @Test
    fun noStudentFoundAndNoneChosenGiveTheFormsMessages() {
        val screen = show()
        screen.type("جستجوی دانش‌آموز", "زهرا")
        // No student matches, so none is picked, and the save with text alone is refused.
        assertTrue(screen.has("موردی یافت نشد"))
        screen.type("متن پیام یا توضیحات", "سلام")
        screen.click("💾 ثبت در پرونده")
        screen.waitFor("the refusal") { screen.has("دانش‌آموز و متن را کامل کن") }
        assertTrue(signedIn.server.store.table("parent_records").isEmpty())
    }

    @Test
    fun confirmsAMeeting() {
        record("meeting_request", "درباره نمره ریاضی")
        val screen = show()
        screen.click("✔️ تایید انجام دیدار")
        screen.waitFor("the confirmation") { screen.has("✅ وضعیت به «دیدار انجام شد» تغییر یافت") && screen.count("دیدار انجام‌شده") == "۱" }
        assertEquals("meeting_done", signedIn.server.store.table("parent_records").single().str("type"))
    }

    @Test
    fun deletesARecord() {
        record("message", "تکالیف انجام نشده")
        val screen = show(fromMenu = true)
        screen.click("🗑️")
        // The trash tap only asks; the confirm button is what removes the row.
        assertTrue(screen.has("آیا از حذف این مورد از پرونده مطمئن هستید؟"))
        screen.click("حذف کن")
        screen.waitFor("the deletion") { screen.has("✅ سابقه ارتباط با موفقیت حذف شد") && !screen.has("تکالیف انجام نشده") }
        assertTrue(signedIn.server.store.table("parent_records").isEmpty())
    }
}
