/*
 * Tests the login screen without a signed-in session. A bare PortalServer is started for each
 * test, and its url is put into a system property before MainActivity is built. The tests cover an
 * empty field, a refused login, the update dialog when the server's minimum version is above the
 * app's, registration refused by the licence check, the about dialog, and the password eye button.
 * The eye button is found by its semantics and bounds rather than by its text.
 */
package com.belvevio.belvevio

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import portal.PortalServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = PortalServer().start()
    private lateinit var activity: MainActivity
    private lateinit var screen: Screen

    @Before
    fun start() {
        // This must be set before buildActivity so that the activity is created against this
        // test's server.
        System.setProperty("school.portal.url", server.url)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        screen = Screen(activity)
        screen.idle()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun startShowsTheLoginScreen() {
        assertTrue(screen.has("\u06a9\u0644\u0627\u0633 \u0647\u0648\u0634\u0645\u0646\u062f \u0645\u0639\u0644\u0645"))
        assertTrue(screen.has("Username"))
        assertTrue(screen.has("Password"))
        listOf("ورود به پنل", "ثبت‌نام با کد لایسنس", "درباره برنامه").forEach { assertTrue(it, screen.has(it)) }
    }

    @Test
    fun loginWithAnEmptyFieldGivesTheAppsMessage() {
        screen.type("Username", "teacher1")
        screen.click("ورود به پنل")
        screen.waitFor("the empty-field message") { screen.has("نام کاربری و رمز عبور را وارد کنید") }
    }

    @Test
    fun loginIsRefusedByTheServer() {
        screen.type("Username", "teacher1")
        screen.type("Password", "secret")
        screen.click("ورود به پنل")
        screen.waitFor("the refusal") { screen.has("نام کاربری یا رمز عبور اشتباه است") }
        // The login fields stay on screen after the refusal.
        assertTrue(screen.has("Username"))
    }

    @Test
    fun anOldVersionOpensTheUpdateDialogWithTheServersUrl() {
        // A minimum one above the app's own version code makes the login open the update dialog.
        server.minVersion = BuildConfig.VERSION_CODE + 1
        screen.type("Username", "teacher1")
        screen.type("Password", "secret")
        screen.click("ورود به پنل")
        screen.waitFor("the update dialog") { screen.has("نسخه جدید برنامه") }
        screen.click("به‌روزرسانی")
        // Robolectric records started activities instead of launching them. The next one must be a
        // view intent for the server's update url.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(server.updateUrl, opened.dataString)
    }

    @Test
    fun registrationIsRefusedByTheLicenceServer() {
        screen.click("ثبت‌نام با کد لایسنس")
        val labels = listOf("نام و نام خانوادگی", "نام کاربری", "رمز عبور", "نام مدرسه", "پایه تحصیلی",
            "پسوند کلاس (اختیاری)", "کد لایسنس")
        labels.forEach { assertTrue(it, screen.has(it)) }
        labels.zip(listOf("Sara Ahmadi", "sara", "pw123", "School 1", "5", "A", "LIC-1"))
            .forEach { (label, value) -> screen.type(label, value) }
        screen.click("ثبت‌نام")
        screen.waitFor("the licence refusal") { screen.has("کد لایسنس وارد شده نامعتبر است یا قبلاً استفاده شده است") }

        // Clearing only the licence code switches the refusal to the required-fields message.
        screen.type("کد لایسنس", "")
        screen.click("ثبت‌نام")
        screen.waitFor("the missing-field message") { screen.has("لطفاً تمامی فیلدهای الزامی (از جمله کد لایسنس) را پر کنید") }
    }

    @Test
    fun aboutDialogOpensAndCloses() {
        screen.click("درباره برنامه")
        assertTrue(screen.has("نسخه ۶.۰"))
        screen.click("بستن")
        assertFalse(screen.has("نسخه ۶.۰"))
    }

    @Test
    fun eyeButtonShowsAndHidesThePassword() {
        screen.type("Password", "secret")
        // The password field is the last editable node that is marked as a password.
        val field = screen.nodes().last { it.config.contains(SemanticsActions.SetText) && it.config.contains(SemanticsProperties.Password) }
        // The typed text counts as shown only when some node exposes it as editable text, which
        // the masked field does not.
        fun shown() = screen.nodes().any { n -> n.config.getOrElseNullable(SemanticsProperties.EditableText) { null }?.text == "secret" }
        assertFalse(shown())
        // The eye is the last clickable node, other than the field itself, whose centre lies
        // inside the field's bounds.
        val eye = screen.nodes().last { it.config.contains(SemanticsActions.OnClick) && field.boundsInRoot.contains(it.boundsInRoot.center) && it.id != field.id }
        screen.tap(eye)
        assertTrue(shown())
        screen.tap(eye)
        assertFalse(shown())
    }
}
