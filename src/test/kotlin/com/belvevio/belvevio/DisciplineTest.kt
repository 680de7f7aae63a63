/*
 * Drives the discipline section in Robolectric against the server held by SignedIn. One test seeds
 * a negative record over the API, checks the list and deletes it from the screen, then adds a new
 * record through the form. The other submits the form without a reason. Each test ends by reading
 * the records back from the server to confirm what the screen reported.
 */
package com.belvevio.belvevio

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DisciplineTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own SignedIn, server and
     * student.
     */
    private val signedIn = SignedIn()
    private val ali = signedIn.addStudent("علی رضایی", "0011")

    @After
    fun stop() = signedIn.server.stop()

    @Test
    fun listAddAndDeleteNegativeRecords() {
        signedIn.post("negative", "action" to "add", "student_id" to ali, "reason" to "بی‌نظمی در صف")
        val screen = signedIn.open("انضباط")
        screen.waitFor("the list") { screen.has("بی‌نظمی در صف") }

        screen.click("🗑️")
        screen.waitFor("the delete") { screen.has("نمره منفی با موفقیت حذف شد") && !screen.has("بی‌نظمی در صف") }

        screen.click("انتخاب دانش‌آموز...")
        screen.click("علی رضایی — پنجم الف")
        screen.type("دلیل", "صحبت در کلاس")
        screen.click("ثبت نمره منفی (-۱ امتیاز)")
        screen.waitFor("the new record") { screen.has("نمره منفی با موفقیت ثبت شد") && screen.has("موارد ثبت‌شده (۱)") }
        // single() fails unless the on-screen delete and the form add leave exactly one record,
        // and that record must hold the typed reason and the chosen student.
        val record = signedIn.get("negative")["records"].asJsonArray.single().asJsonObject
        assertEquals("صحبت در کلاس", record["reason"].asString)
        assertEquals(ali, record["student_id"].asInt)
    }

    @Test
    fun aRecordWithoutReasonIsRefused() {
        val screen = signedIn.open("انضباط", fromMenu = true)
        screen.waitFor("the form") { screen.has("هنوز موردی ثبت نشده است") }
        screen.click("انتخاب دانش‌آموز...")
        screen.click("علی رضایی — پنجم الف")
        screen.click("ثبت نمره منفی (-۱ امتیاز)")
        screen.waitFor("the refusal") { screen.has("دانش‌آموز و دلیل را کامل کن") }
        assertTrue(signedIn.get("negative")["records"].asJsonArray.isEmpty)
    }
}
