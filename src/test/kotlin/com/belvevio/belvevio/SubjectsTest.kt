/*
 * Tests the subjects screen: a list seeded through SignedIn, a form that adds a subject to
 * SignedIn's class, and deletion, with refusals for a duplicate name in one class and for a
 * subject that has grades. Each result is checked both on screen and in the server store's
 * subjects table.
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
class SubjectsTest {
    private val signedIn = SignedIn()

    @After
    fun stop() = signedIn.server.stop()

    /** Opens the subjects screen from its dashboard tile, or [fromMenu] from the side menu. */
    private fun show(fromMenu: Boolean = false) = signedIn.open("دروس", fromMenu)
        .also { s -> s.waitFor("the list") { s.has("تعداد دروس") && !s.has("خروج از حساب") } }

    /**
     * Fills and submits the add form, picking the class by the text پنجم الف, the one class
     * SignedIn creates.
     */
    private fun add(screen: Screen, name: String) {
        screen.click("➕")
        screen.type("نام درس", name)
        screen.click("انتخاب کلاس...")
        screen.click("پنجم الف")
        screen.click("💾 ثبت درس")
    }

    @Test
    fun listsTheSubjects() {
        signedIn.addSubject("ریاضی")
        signedIn.addSubject("علوم")
        val screen = show()
        // Each text doubles as the assertion message, so a failure names the missing text.
        listOf("تعداد دروس: ۲", "ریاضی", "علوم", "کلاس پنجم الف").forEach { assertTrue(it, screen.has(it)) }
    }

    @Test
    fun addsASubjectToAClass() {
        val screen = show(fromMenu = true)
        add(screen, "فارسی")
        screen.waitFor("the new subject") { screen.has("✅ درس با موفقیت ثبت شد") && screen.has("فارسی") }
        val row = signedIn.server.store.table("subjects").single()
        assertEquals(listOf("فارسی", signedIn.classId), listOf(row.str("subject_name"), row["class_id"]))
    }

    @Test
    fun aSubjectTwiceInAClassIsRefused() {
        signedIn.addSubject("فارسی")
        val screen = show()
        add(screen, "فارسی")
        screen.waitFor("the refusal") { screen.has("❌ این درس قبلاً برای این کلاس ثبت شده است") }
        // One row still stored shows that the refused add saved nothing.
        assertEquals(1, signedIn.server.store.table("subjects").size)
    }

    @Test
    fun deletesASubject() {
        signedIn.addSubject("ریاضی")
        val screen = show()
        screen.click("🗑️")
        screen.click("🗑️ حذف")
        screen.waitFor("the deletion") { screen.has("✅ درس با موفقیت حذف شد") && !screen.has("ریاضی") }
        assertTrue(signedIn.server.store.table("subjects").isEmpty())
    }

    @Test
    fun deletingASubjectWithGradesShowsTheRefusal() {
        val id = signedIn.addSubject("ریاضی")
        // No grades endpoint on this branch: the grade goes straight into the store.
        signedIn.server.store.insert("grades", "teacher_id" to signedIn.teacher.id, "student_id" to 0, "subject_id" to id)
        val screen = show()
        // The lock badge shows before any click, the confirm dialog warns, and the delete is still
        // refused.
        assertTrue(screen.has("🔒 نمره دارد"))
        screen.click("🗑️")
        assertTrue(screen.has("⚠️ برای این درس نمره ثبت شده است."))
        screen.click("🗑️ حذف")
        screen.waitFor("the refusal") { screen.has("🔒 برای این درس نمره ثبت شده و قابل حذف نیست") }
        assertTrue(screen.has("ریاضی"))
    }
}
