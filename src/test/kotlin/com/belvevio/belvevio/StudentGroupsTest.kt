/*
 * Drives the student groups screen from its dashboard tile. Students and groups are seeded through
 * SignedIn's endpoint helpers, and results are checked both on screen and in the store's groups
 * table. Each test finds its controls by their visible Persian text, so labels have to match
 * exactly, zero-width non-joiners included.
 */
package com.belvevio.belvevio

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.str

@RunWith(RobolectricTestRunner::class)
class StudentGroupsTest {
    private val signedIn = SignedIn()
    /**
     * A getter, so every use reads the table again and waitFor conditions see the server's latest
     * rows.
     */
    private val groups get() = signedIn.server.store.table("groups")

    @After
    fun stop() = signedIn.server.stop()

    /** Opens the student groups screen from its dashboard tile and waits for [what]. */
    private fun open(what: String) = signedIn.open("گروه‌بندی").also { s -> s.waitFor(what) { s.has(what) } }

    /**
     * Assumes exactly one group, since single throws on none or on several. Returns whatever list
     * the store holds under student_ids.
     */
    private fun members() = groups.single()["student_ids"] as List<*>

    @Test
    fun listsTheGroupsAndTheStudentsWithoutOne() {
        val reza = signedIn.addStudent("رضا کریمی", "111")
        signedIn.addStudent("مینا راد", "222")
        // Posting save with group_id 0 is expected to create a new group; the screen shows it
        // below.
        signedIn.post("groups", "action" to "save", "group_id" to 0, "name" to "گروه الف", "student_ids" to listOf(reza))
        val screen = signedIn.open("گروه‌بندی")
        screen.waitFor("the group") { screen.has("گروه الف") && screen.has("رضا کریمی") }
        assertTrue(screen.has("۱ دانش\u200cآموز"))
        screen.click("دانش\u200cآموزان آزاد")
        screen.waitFor("the free students") { screen.has("مینا راد") }
        assertFalse(screen.has("رضا کریمی"))
    }

    @Test
    fun createsRenamesAndDeletesAGroup() {
        val screen = open("هنوز هیچ گروهی ساخته نشده است.")
        // Tapped as the node whose whole text is exactly this one string, so a node that merely
        // contains the words is never picked.
        screen.tap(screen.nodes().first { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("ساخت گروه جدید") })
        // The name is typed with spaces around it but stored without them, which checks that it is
        // trimmed.
        screen.type("نام گروه", "  گروه ریاضی ")
        screen.click("ثبت گروه")
        screen.waitFor("the new group") { screen.has("گروه ریاضی") }
        assertEquals("گروه ریاضی", groups.single().str("name"))

        screen.click("تغییر نام گروه")
        screen.type("نام جدید گروه", "علوم تجربی")
        screen.click("ذخیره تغییرات")
        // Waits on the store rather than the screen, so the rename has reached the server before
        // the screen assertion runs.
        screen.waitFor("the new name") { groups.single().str("name") == "علوم تجربی" }
        assertTrue(screen.has("علوم تجربی") && !screen.has("گروه ریاضی"))

        screen.click("حذف گروه")
        screen.click("بله، حذف شود")
        // The store must be empty before the empty-state text is checked.
        screen.waitFor("the deletion") { groups.isEmpty() }
        assertTrue(screen.has("هنوز هیچ گروهی ساخته نشده است."))
    }

    @Test
    fun addsAStudentToAGroupAndRemovesThem() {
        signedIn.addStudent("رضا کریمی", "111")
        val mina = signedIn.addStudent("مینا راد", "222")
        signedIn.post("groups", "action" to "save", "group_id" to 0, "name" to "گروه الف", "student_ids" to emptyList<Int>())
        val screen = open("بدون عضو")
        screen.click("دانش\u200cآموزان آزاد")
        screen.waitFor("the free students") { screen.has("مینا راد") }
        screen.click("افزودن به گروه") // the last row: مینا
        screen.click("گروه الف")
        // Equal to listOf(mina) only when the stored list holds exactly her id.
        screen.waitFor("the new member") { members() == listOf(mina) }
        assertFalse(screen.has("مینا راد"))

        screen.click("گروه\u200cها")
        screen.waitFor("the member chip") { screen.has("مینا راد") }
        screen.click("ویرایش اعضا")
        screen.click("حذف عضو")
        screen.waitFor("the removal") { members().isEmpty() }
        assertTrue(screen.has("بدون عضو"))
    }

    @Test
    fun showsAStudentsDetails() {
        val reza = signedIn.addStudent("رضا کریمی", "0012345678")
        val mina = signedIn.addStudent("مینا راد", "222")
        // A raw negative row gives رضا one record, reported below as the record count.
        signedIn.server.store.insert("negatives", "teacher_id" to signedIn.teacher.id, "student_id" to reza, "reason" to "x")
        signedIn.post("groups", "action" to "save", "group_id" to 0, "name" to "گروه الف", "student_ids" to listOf(mina))
        val screen = open("مینا راد")
        screen.click("مینا راد") // a member of a group
        assertTrue(screen.has("کد ملی: ۲۲۲"))
        screen.click("بستن")
        assertFalse(screen.has("کد ملی"))

        screen.click("دانش\u200cآموزان آزاد")
        screen.waitFor("the free student") { screen.has("رضا کریمی") }
        screen.click("رضا کریمی")
        // Shown in Persian digits with the leading zeros kept, so 0012345678 becomes ۰۰۱۲۳۴۵۶۷۸.
        assertTrue(screen.has("کد ملی: ۰۰۱۲۳۴۵۶۷۸"))
        assertTrue(screen.has("کلاس: پنجم الف") && screen.has("تعداد سوابق: ۱"))
        screen.click("بستن")
        assertFalse(screen.has("کد ملی"))
    }
}
