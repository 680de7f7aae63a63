/*
 * Covers the weekly-schedule screen: grouping rows by day, adding a lesson to a day and bell,
 * deleting after confirmation and refusing a slot that is already taken. seed posts straight to
 * the server, add drives the three pickers and the save button, and rows reads the table back as
 * day, bell and subject id. Success and refusal messages are read from the latest toast.
 */
package com.belvevio.belvevio

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import portal.int
import portal.str

@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    private val s = SignedIn()
    /**
     * Added before each test, so both the form's subject picker and seed can use it.
     */
    private val math = s.addSubject("ریاضی")

    @After
    fun stop() = s.server.stop()

    private fun seed(day: String, bell: String, subject: Int) =
        s.post("schedule", "action" to "add", "day_of_week" to day, "bell_name" to bell, "subject_id" to subject)

    private fun rows() = s.server.store.table("schedule").map { listOf(it.str("day_of_week"), it.str("bell_name"), it.int("subject_id")) }

    private fun Screen.add(day: String, bell: String) {
        // The subject is always the one added at startup; only the day and the bell vary.
        click("انتخاب روز..."); click(day); click("انتخاب زنگ..."); click(bell); click("انتخاب درس..."); click("ریاضی")
        click("ثبت زنگ 💾")
    }

    @Test
    fun listGroupsRowsByDay() {
        // Seeded out of order, with the later bell first and the later day before the earlier one,
        // so the list has to sort them.
        seed("دوشنبه", "زنگ دوم", math)
        seed("شنبه", "زنگ اول", s.addSubject("علوم"))
        seed("دوشنبه", "زنگ اول", math)
        val screen = s.open("برنامه هفتگی", fromMenu = true)
        screen.waitFor("the schedule") { screen.has("علوم") }
        val texts = screen.texts()
        // The day seeded second is listed before the day seeded first.
        assertTrue(texts.indexOf("شنبه") < texts.indexOf("دوشنبه"))
        // A day's header is followed by its bell count, two here.
        assertEquals("۲ زنگ", texts[texts.indexOf("دوشنبه") + 1])
        // Searches only from that day's header onwards, because the other day also has a first
        // bell.
        val monday = texts.drop(texts.indexOf("دوشنبه"))
        assertTrue(monday.indexOf("زنگ اول") in 0 until monday.indexOf("زنگ دوم"))
    }

    @Test
    fun addASubjectToADayAndBell() {
        val screen = s.open("برنامه هفتگی", fromMenu = true)
        screen.waitFor("the form") { screen.has("هنوز برنامه‌ای ثبت نکرده‌ای") }
        screen.add("سه‌شنبه", "زنگ سوم")
        screen.waitFor("the new row") { screen.has("کلاس پنجم الف") && !screen.has("هنوز برنامه‌ای") }
        assertEquals("✅ برنامه کلاسی جدید با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(listOf("سه‌شنبه", "زنگ سوم", math)), rows())
    }

    @Test
    fun deleteAfterConfirming() {
        seed("شنبه", "زنگ اول", math)
        val screen = s.open("برنامه هفتگی", fromMenu = true)
        screen.waitFor("the schedule") { screen.has("کلاس پنجم الف") }
        screen.click("🗑️")
        // The first tap opens a confirmation, and the second confirms it.
        screen.click("🗑️ حذف")
        screen.waitFor("the empty schedule") { screen.has("هنوز برنامه‌ای ثبت نکرده‌ای") }
        assertEquals("✅ زنگ با موفقیت حذف شد", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Any>(), rows())
    }

    @Test
    fun aTakenSlotIsRefused() {
        seed("سه‌شنبه", "زنگ سوم", s.addSubject("علوم"))
        val screen = s.open("برنامه هفتگی", fromMenu = true)
        screen.waitFor("the schedule") { screen.has("علوم") }
        screen.add("سه‌شنبه", "زنگ سوم")
        // Waits on the toast itself, since a refusal changes nothing else on screen.
        screen.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "❌ برای این روز و این زنگ قبلاً درس ثبت شده!" }
        assertEquals(1, rows().size)
    }
}
