/*
 * Exercises the half-month pacing screen: listing, adding, editing, deleting, CSV export and
 * re-import, and two refusals. seed posts rows straight to the server, fill drives the add form
 * through its pickers, and rows reads the store back as lists in column order so whole tables
 * compare in one assertion. Every test opens the section from the menu and waits for a rendered
 * row or the empty-state text before it interacts, because the list loads from the server.
 */
package com.belvevio.belvevio

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import portal.int
import portal.str
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PacingTest {
    /**
     * A fresh signed-in app and server per test; the subject is added before any test runs, so
     * seed and fill can both refer to it.
     */
    private val s = SignedIn()
    private val math = s.addSubject("ریاضی")

    @After
    fun stop() = s.server.stop()

    private fun seed(month: Int, half: Int, start: Int, end: Int, topics: String) =
        s.post("pacing", "action" to "save", "subject_id" to math, "month_num" to month, "half_num" to half,
            "start_page" to start, "end_page" to end, "topics" to topics)

    /**
     * Opens the add form and picks subject, month and half by tapping their visible labels, then
     * fills both page fields; topics are left to the caller.
     */
    private fun Screen.fill(month: String, half: String, start: String, end: String) {
        click("➕"); click("انتخاب درس..."); click("ریاضی"); click("انتخاب ماه..."); click(month); click(half)
        type("از صفحه", start); type("تا صفحه", end)
    }

    /**
     * Each row becomes subject, month, half, start, end and topics.
     */
    private fun rows() = s.server.store.table("pacing").map {
        listOf(it.int("subject_id"), it.int("month_num"), it.int("half_num"), it.int("start_page"), it.int("end_page"), it.str("topics"))
    }

    @Test
    fun listAddAndEditHalfMonths() {
        seed(7, 1, 1, 10, "اعداد")
        val screen = s.open("بودجه‌بندی", fromMenu = true)
        // Pages are shown in Persian digits, so the seeded 1 and 10 appear as ۱ and ۱۰.
        screen.waitFor("the list") { screen.has("صفحه ۱ تا ۱۰") }
        assertTrue(screen.has("مهر — نیمه اول"))
        screen.fill("مهر", "نیمه دوم", "11", "20")
        screen.type("مباحث", "کسرها")
        screen.click("💾 ثبت بودجه‌بندی")
        screen.waitFor("the new row") { screen.has("صفحه ۱۱ تا ۲۰") && screen.has("✅ بودجه‌بندی ذخیره شد") }
        // The month picked in the form is stored as 7, the same month that seed used, and the
        // second half as 2.
        assertEquals(listOf(math, 7, 2, 11, 20, "کسرها"), rows().last())
        // The message stays for its three seconds, then goes.
        screen.idle(200)
        assertFalse(screen.has("✅ بودجه‌بندی ذخیره شد"))

        // With two rows, click takes the last edit button in tree order; the final assertion shows
        // this is the second row, and only its end page changes.
        screen.click("✏️")
        screen.type("تا صفحه", "25")
        screen.click("💾 ذخیره تغییرات")
        screen.waitFor("the edited row") { screen.has("صفحه ۱۱ تا ۲۵") && screen.has("🔄 بودجه‌بندی به‌روزرسانی شد") }
        assertEquals(listOf(listOf(math, 7, 1, 1, 10, "اعداد"), listOf(math, 7, 2, 11, 25, "کسرها")), rows())
    }

    @Test
    fun deleteRemovesTheRow() {
        seed(7, 1, 1, 10, "اعداد")
        val screen = s.open("بودجه‌بندی", fromMenu = true)
        screen.waitFor("the list") { screen.has("صفحه ۱ تا ۱۰") }
        screen.click("🗑️")
        screen.waitFor("the deletion") { screen.has("✅ بودجه‌بندی با موفقیت حذف شد") && !screen.has("صفحه ۱ تا ۱۰") }
        assertEquals(emptyList<Any>(), rows())
    }

    @Test
    fun exportedFileImportsBack() {
        // The topics hold a Persian comma, a Latin comma and double quotes, so the round trip
        // checks the CSV quoting; the second row has empty topics.
        seed(7, 1, 1, 10, "جمع، تفریق, \"ضرب\"")
        seed(8, 2, 30, 42, "")
        val before = rows()
        val screen = s.open("بودجه‌بندی", fromMenu = true)
        screen.waitFor("the list") { screen.has("صفحه ۳۰ تا ۴۲") }
        screen.click("خروج اکسل")
        // Export hands the file to a view intent, which Robolectric records instead of starting.
        val opened = shadowOf(s.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("text/csv", opened.type)
        // With the table cleared, only the import can bring the rows back.
        s.server.store.table("pacing").clear()

        screen.click("ورود اکسل")
        val picker = shadowOf(s.activity).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        // The exported file itself (a file: Uri; reading a content: one under Robolectric needs java.io opened).
        val file = File(s.activity.getExternalFilesDir(null), opened.data!!.lastPathSegment!!)
        // Delivers the picker's result as though the user had chosen that file.
        shadowOf(s.activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        screen.waitFor("the imported rows") { rows().size == 2 && screen.has("صفحه ۳۰ تا ۴۲") }
        // Each row is saved in its own launch, so the rows may reach the server in either order.
        assertEquals(before.toSet(), rows().toSet())
    }

    @Test
    fun endPageBeforeStartIsRefused() {
        val screen = s.open("بودجه‌بندی", fromMenu = true)
        screen.waitFor("the empty list") { screen.has("هنوز بودجه‌بندی ثبت نکرده‌ای") }
        screen.fill("آبان", "نیمه اول", "20", "10")
        screen.click("💾 ثبت بودجه‌بندی")
        screen.waitFor("the refusal") { screen.has("«تا صفحه» نمی‌تواند کوچک‌تر از «از صفحه» باشد") }
        // The refusal happens before any save, so the table stays empty.
        assertEquals(emptyList<Any>(), rows())
    }

    @Test
    fun aSecondEntryForTheSameHalfMonthIsRefused() {
        // Month 8, first half, is the half-month that the form picks next, so the form's save hits
        // an entry that already exists.
        seed(8, 1, 1, 10, "")
        val screen = s.open("بودجه‌بندی", fromMenu = true)
        screen.waitFor("the list") { screen.has("صفحه ۱ تا ۱۰") }
        screen.fill("آبان", "نیمه اول", "11", "20")
        screen.click("💾 ثبت بودجه‌بندی")
        screen.waitFor("the refusal") { screen.has("قبلاً بودجه‌بندی ثبت شده") }
        assertEquals(1, rows().size)
    }
}
