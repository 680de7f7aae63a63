/*
 * Covers the app's shell: the dashboard's counts, today's schedule and pacing, the side menu and
 * its scrim, the bottom bar, back navigation with the exit dialog, and the backups written on
 * logout and on exit. back calls the activity's deprecated onBackPressed and then idles.
 * Bottom-bar items are found by position, with tops below 800, because the same titles also appear
 * elsewhere on screen.
 */
package com.belvevio.belvevio

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.Jalali
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val signedIn = SignedIn()

    @After
    fun stop() = signedIn.server.stop()

    @Suppress("DEPRECATION")
    private fun Screen.back() {
        signedIn.activity.onBackPressed()
        idle()
    }

    @Test
    fun dashboardShowsTheCountsTodaysScheduleAndPacing() {
        signedIn.addStudent("علی رضایی", "0011")
        signedIn.addStudent("مینا کاظمی", "0012")
        val math = signedIn.addSubject("ریاضی")
        // The current Jalali month and day pick the pacing half the dashboard shows today: days 1
        // to 15 are half 1, later days half 2.
        val (_, month, day) = Jalali.of(LocalDate.now())
        // Today's weekday, so the row shows in today's schedule.
        signedIn.post("schedule", "action" to "add", "day_of_week" to Jalali.weekday(), "bell_name" to "زنگ اول", "subject_id" to math)
        signedIn.post("pacing", "action" to "save", "pacing_id" to 0, "subject_id" to math, "month_num" to month,
            "half_num" to if (day <= 15) 1 else 2, "start_page" to 12, "end_page" to 20, "topics" to "ضرب کسرها")
        val screen = signedIn.start()
        // Converts today's Jalali date to Persian digits by offsetting each ASCII digit from '۰':
        // '3' becomes '۳'.
        assertTrue(screen.has("${Jalali.weekday()} ${Jalali.today().map { if (it.isDigit()) '۰' + (it - '0') else it }.joinToString("")}"))
        assertTrue(screen.has("زنگ اول (۰۸:۰۰ - ۰۸:۴۵): ریاضی - پنجم الف"))
        assertTrue(screen.has("ریاضی: صفحه ۱۲ تا ۲۰"))
        assertTrue(screen.has("ضرب کسرها"))
        // The only ۱ and ۲ on screen are the dashboard's counts, in this order; two students were
        // added.
        assertEquals(listOf("۱", "۲"), screen.texts().filter { it == "۱" || it == "۲" })

        screen.click("دانش‌آموزان")
        // Opening the section hides the dashboard's today-schedule heading.
        screen.waitFor("the students section") { screen.has("مینا کاظمی") && !screen.has("برنامه امروز") }
    }

    @Test
    fun sideMenuOpensFromTheDashboardAndTheBarAndItsScrimClosesIt() {
        val screen = signedIn.start()
        screen.click("منو") // the dashboard's menu button comes after the bar in the tree
        assertTrue(screen.has("خروج از حساب"))
        screen.click("📝 ثبت و ارزشیابی") // a group title: the panel itself takes the tap
        assertTrue(screen.has("خروج از حساب"))
        val panel = screen.node("خروج از حساب").boundsInRoot // the logout button spans the panel
        // Taps the scrim beside the panel: at x=20 when the panel sits on the right (its left edge
        // past 100), otherwise 30 px past its right edge.
        screen.tapAt(if (panel.left > 100f) 20f else panel.right + 30f, panel.center.y) // the scrim beside it
        screen.waitFor("the menu to close") { !screen.has("خروج از حساب") }

        // The bar's menu item lies near the bottom, top below 800, unlike the dashboard's own menu
        // button.
        val barMenu = screen.nodes().first { n -> n.boundsInRoot.top > 800f && "منو" in screen.textsOf(n) }
        screen.tap(barMenu)
        assertTrue(screen.has("خروج از حساب"))
        screen.click("برنامه هفتگی")
        screen.waitFor("the schedule section") { !screen.has("خروج از حساب") && !screen.has("برنامه امروز") }
        screen.back()
        screen.waitFor("the dashboard") { screen.has("برنامه امروز") }
    }

    @Test
    fun bottomBarOpensItsSectionsAndTogglesTheMenu() {
        val screen = signedIn.start()
        fun bar(title: String) = screen.tap(screen.nodes().first { n -> n.boundsInRoot.top > 800f && title in screen.textsOf(n) })
        bar("غیاب")
        screen.waitFor("absences") { screen.has("📅 حضور و غیاب") }
        bar("دانش‌آموزان")
        screen.waitFor("students") { !screen.has("📅 حضور و غیاب") && !screen.has("برنامه امروز") }
        bar("ریز نمرات")
        screen.waitFor("detailed grades") { !screen.has("برنامه امروز") }
        bar("خانه")
        screen.waitFor("the dashboard") { screen.has("برنامه امروز") }
        bar("منو")
        assertTrue(screen.has("خروج از حساب"))
        // The same bar item that opened the menu closes it.
        bar("منو")
        screen.waitFor("the menu to close") { !screen.has("خروج از حساب") }
    }

    @Test
    fun backLeavesASectionAndOnTheDashboardAsksToExit() {
        val screen = signedIn.open("ثبت نمره")
        screen.waitFor("grades") { screen.has("📝 ثبت نمره") }
        screen.back()
        screen.waitFor("the dashboard") { screen.has("برنامه امروز") }
        // On the dashboard, back does not leave; it asks to exit.
        screen.back()
        assertTrue(screen.has("آیا می‌خواهید از برنامه خارج شوید؟"))
        screen.click("خیر")
        screen.waitFor("the dialog to close") { !screen.has("آیا می‌خواهید از برنامه خارج شوید؟") }
    }

    @Test
    fun logoutBacksUpChangedDataAndReturnsToTheLogin() {
        val ali = signedIn.addStudent("علی رضایی", "0011")
        val screen = signedIn.open("انضباط")
        screen.waitFor("discipline") { screen.has("⚠️ انضباط و نمره منفی") }
        screen.click("انتخاب دانش‌آموز...")
        screen.click("علی رضایی — پنجم الف")
        screen.type("دلیل", "بی‌نظمی")
        screen.click("ثبت نمره منفی (-۱ امتیاز)")
        // Waits for the negative row, so the data has changed before logout.
        screen.waitFor("the record") { signedIn.server.store.table("negatives").any { it["student_id"] == ali } }
        screen.click("منو")
        screen.click("خروج از حساب")
        screen.waitFor("the login screen") { screen.has("ورود به پنل") }
        // The backup row may arrive after the login screen shows, so it is waited for separately.
        screen.waitFor("the backup") { signedIn.server.store.table("backups").any { it["teacher_id"] == signedIn.teacher.id } }
    }

    @Test
    fun exitBacksUpAndFinishesTheActivity() {
        val screen = signedIn.start()
        screen.back()
        screen.click("بله")
        // Answering yes finishes the activity, and the next assertion needs the backup row to be
        // stored by then.
        screen.waitFor("the activity to finish") { signedIn.activity.isFinishing }
        assertTrue(signedIn.server.store.table("backups").any { it["teacher_id"] == signedIn.teacher.id })
    }
}
