/*
 * Drives the class-messages screen in a signed-in app against the test server, and checks both
 * what the screen shows and the rows the server's store holds afterwards. Each test gets its own
 * SignedIn, and its server is stopped after the test. show opens the section and waits for the
 * sent-list heading, so no click comes before the section has loaded.
 */
package com.belvevio.belvevio

import com.belvevio.belvevio.utils.toPersianDigits
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.Jalali
import portal.str

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private val signedIn = SignedIn()

    @After
    fun stop() = signedIn.server.stop()

    private fun show() = signedIn.open("پیام‌های کلاس").also { s -> s.waitFor("the form") { s.has("اطلاعیه‌های ارسال‌شده") } }

    @Test
    fun sendsAnAnnouncementToAClass() {
        val screen = show()
        screen.click("انتخاب کلاس...")
        screen.click("پنجم الف")
        screen.type("متن اطلاعیه", "فردا اردو داریم")
        screen.click("📤 ارسال اطلاعیه")
        screen.waitFor("the sent announcement") { screen.has("✅ اطلاعیه با موفقیت ارسال شد") && screen.has("کلاس پنجم الف") }
        val row = signedIn.server.store.table("announcements").single()
        // Text and class are compared together, so one failure shows both values; the class id is
        // the one SignedIn set up.
        assertEquals(listOf("فردا اردو داریم", signedIn.classId), listOf(row.str("message_text"), row["class_id"]))
        // The list holds the text; the form's field is empty again.
        assertEquals(1, screen.texts().count { it == "فردا اردو داریم" })
    }

    @Test
    fun listsAndDeletesAnnouncements() {
        listOf("جلسه اولیا", "تعطیلی").forEach {
            signedIn.post("messages", "action" to "send", "class_id" to signedIn.classId, "message_text" to it)
        }
        val screen = show()
        val texts = screen.texts()
        // indexOf gives -1 for a missing text, which falls outside the range, so this fails if
        // either announcement is absent; it needs the second-posted announcement listed above the
        // first.
        assertTrue(texts.indexOf("تعطیلی") in 0 until texts.indexOf("جلسه اولیا"))
        assertTrue(screen.has(Jalali.today().toPersianDigits()))
        // With two announcements, click takes the last matching trash node in tree order, which
        // the next assertions show removes the first-posted one.
        screen.click("🗑️")
        screen.waitFor("the deletion") { screen.has("✅ اطلاعیه با موفقیت حذف شد") && !screen.has("جلسه اولیا") }
        assertTrue(screen.has("تعطیلی"))
        assertEquals(listOf("تعطیلی"), signedIn.server.store.table("announcements").map { it.str("message_text") })
    }

    @Test
    fun anEmptyTextGivesTheFormsMessage() {
        val screen = show()
        screen.click("انتخاب کلاس...")
        screen.click("پنجم الف")
        // No text is typed, so the send is refused and nothing reaches the store.
        screen.click("📤 ارسال اطلاعیه")
        screen.waitFor("the refusal") { screen.has("کلاس و متن اطلاعیه را کامل کن") }
        assertFalse(screen.has("✅"))
        assertTrue(signedIn.server.store.table("announcements").isEmpty())
    }
}
