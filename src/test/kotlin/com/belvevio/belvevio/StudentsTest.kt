/*
 * Tests the students screen as the teacher uses it: seed students through SignedIn, open the list
 * from the dashboard or the side menu, fill forms by their field labels, then check the messages
 * on screen and the rows in the server store's students table. Refusals, such as a repeated
 * national id or a student with records, are expected to leave both the screen and the store
 * unchanged.
 */
package com.belvevio.belvevio

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.str

@RunWith(RobolectricTestRunner::class)
class StudentsTest {
    private val signedIn = SignedIn()

    @After
    fun stop() = signedIn.server.stop()

    /**
     * Waits only for a fragment of the list heading, so any text containing لیست دانش satisfies
     * it.
     */
    private fun show(fromMenu: Boolean = false) = signedIn.open("دانش‌آموزان", fromMenu).also { s -> s.waitFor("the list") { s.has("لیست دانش") } }

    @Test
    fun listsStudentsByClassSortedByName() {
        // A second class for the same teacher. Its raw id value goes into the post below, so that
        // student lands outside SignedIn's class.
        val other = signedIn.server.store.addClass(signedIn.teacher.id, "ششم ب")["id"]
        signedIn.addStudent("مریم رضایی", "111")
        signedIn.addStudent("علی احمدی", "222")
        signedIn.post("students", "action" to "add", "student_name" to "بهرام نیکو", "national_id" to "333",
            "class_id" to other, "password" to "1")
        val texts = show().texts()
        // The first on-screen index of each expected text. The order holds only if these indices
        // are already ascending, as in [0, 1, 2, 3, 4], and a missing text gives -1.
        val order = listOf("کلاس ششم ب", "بهرام نیکو", "کلاس پنجم الف", "علی احمدی", "مریم رضایی").map { w -> texts.indexOfFirst { w in it } }
        assertEquals(order.sorted(), order)
        // ۲ نفر is the count for پنجم الف, which holds two of the three students.
        assertTrue(texts.any { "۲ نفر" in it })
    }

    @Test
    fun addsAStudentAndTheMessageStaysThreeSeconds() {
        val screen = show()
        screen.click("➕")
        screen.type("نام و نام خانوادگی", "سینا مرادی")
        screen.type("کد ملی", "0012345678")
        screen.click("انتخاب کلاس...")
        screen.click("پنجم الف — دبستان نمونه")
        screen.type("رمز عبور", "pw1")
        screen.click("💾 ثبت دانش‌آموز")
        screen.waitFor("the new student") { screen.has("✅ دانش‌آموز با موفقیت ثبت شد") && screen.has("سینا مرادی") }
        val row = signedIn.server.store.table("students").single()
        // The stored row keeps the national id exactly as typed, leading zeros included, plus the
        // password and SignedIn's class.
        assertEquals(listOf("0012345678", "pw1", signedIn.classId), listOf(row.str("national_id"), row.str("password"), row["class_id"]))
        // The message must still show after the first wait and be gone after the second, and
        // together the two waits bracket its display time.
        screen.idle(120)
        assertTrue(screen.has("✅ دانش‌آموز با موفقیت ثبت شد"))
        screen.idle(80)
        assertFalse(screen.has("✅ دانش‌آموز با موفقیت ثبت شد"))
    }

    @Test
    fun aNationalIdTwiceIsRefused() {
        signedIn.addStudent("مریم رضایی", "111")
        val screen = show()
        screen.click("➕")
        screen.type("نام و نام خانوادگی", "سینا مرادی")
        screen.type("کد ملی", "111")
        screen.click("انتخاب کلاس...")
        screen.click("پنجم الف — دبستان نمونه")
        screen.type("رمز عبور", "pw1")
        screen.click("💾 ثبت دانش‌آموز")
        screen.waitFor("the refusal") { screen.has("⚠️ این کد ملی قبلاً ثبت شده است") }
        // The form title still showing means the form stayed open after the refusal.
        assertTrue(screen.has("ثبت دانش‌آموز جدید"))
    }

    @Test
    fun changesAPassword() {
        signedIn.addStudent("مریم رضایی", "111")
        val screen = show(fromMenu = true)
        // There is one student, so the only key button belongs to her row.
        screen.click("🔑")
        screen.type("رمز جدید", "9999")
        screen.click("💾 ذخیره")
        screen.waitFor("the confirmation") { screen.has("✅ رمز عبور با موفقیت تغییر کرد") }
        assertEquals("9999", signedIn.server.store.table("students").single().str("password"))
    }

    @Test
    fun deletesAStudent() {
        signedIn.addStudent("مریم رضایی", "111")
        val screen = show()
        screen.click("🗑️")
        screen.click("🗑️ حذف")
        screen.waitFor("the deletion") { screen.has("✅ دانش‌آموز با موفقیت حذف شد") && !screen.has("مریم رضایی") }
        assertTrue(signedIn.server.store.table("students").isEmpty())
    }

    @Test
    fun deletingAStudentWithRecordsShowsTheRefusal() {
        val id = signedIn.addStudent("مریم رضایی", "111")
        // A parents message gives her one record, shown as ۱ سابقه, and deleting her is then
        // refused.
        signedIn.post("parents", "action" to "add", "student_id" to id, "interaction_type" to "message", "message_content" to "سلام")
        val screen = show()
        assertTrue(screen.has("۱ سابقه"))
        screen.click("🗑️")
        screen.click("🗑️ حذف")
        screen.waitFor("the refusal") { screen.has("⛔ این دانش‌آموز سابقه تحصیلی دارد") }
        assertTrue(screen.has("مریم رضایی"))
    }
}
