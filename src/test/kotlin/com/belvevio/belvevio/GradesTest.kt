/*
 * Tests the grade-entry section: deleting a seeded grade, adding a topic and a grade through the
 * form, refusing an empty form, and recovering from a failed load. The last test stops the server
 * after the dashboard has loaded, then brings a new server up on the same port. The retry button
 * therefore reaches a live server at the address the app already uses.
 */
package com.belvevio.belvevio

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.int
import portal.str

@RunWith(RobolectricTestRunner::class)
class GradesTest {
    private val signedIn = SignedIn()
    private val ali = signedIn.addStudent("علی رضایی", "0011")
    private val math = signedIn.addSubject("ریاضی")

    private var restarted: portal.PortalServer? = null

    @After
    fun stop() {
        signedIn.server.stop()
        restarted?.stop()
    }

    @Test
    fun listAndDeleteAGrade() {
        signedIn.post("grades", "action" to "add", "student_id" to ali, "subject_id" to math, "grade_level" to "خوب",
            "description" to "حل مسئله", "grade_date" to "1404/07/01")
        val screen = signedIn.open("ثبت نمره")
        screen.waitFor("the list") { screen.has("حل مسئله") && screen.has("نمره‌های ثبت‌شده (۱)") }

        screen.click("🗑️")
        screen.waitFor("the delete") { screen.has("نمره با موفقیت حذف شد") && screen.has("نمره‌های ثبت‌شده (۰)") }
        assertTrue(signedIn.server.store.table("grades").isEmpty())
    }

    @Test
    fun addATopicFromTheFormThenAGrade() {
        val screen = signedIn.open("ثبت نمره")
        screen.waitFor("the form") { screen.has("انتخاب دانش‌آموز...") }
        screen.click("انتخاب دانش‌آموز...")
        screen.click("علی رضایی — پنجم الف")
        screen.click("انتخاب درس...")
        screen.click("ریاضی")

        screen.click("➕ افزودن موضوع جدید")
        screen.type("نام موضوع", "کسرها")
        screen.click("ذخیره")
        // The topic dialog closing and the new topic's name appearing show that the topic was
        // saved and selected in the form.
        screen.waitFor("the new topic chosen") { !screen.has("نام موضوع") && screen.has("کسرها") }

        screen.click("قابل قبول")
        screen.type("توضیحات", "تمرین کسر")
        screen.type("بازخورد معلم", "بیشتر تمرین کن")
        screen.click("🗓️")
        screen.click("▼") // the year stepper, last of the three
        screen.click("تأیید")
        screen.click("ثبت نمره در کارنامه")
        screen.waitFor("the new grade") { screen.has("نمره با موفقیت ثبت شد") && screen.has("نمره‌های ثبت‌شده (۱)") }

        val topic = signedIn.server.store.table("topics").single()
        assertEquals("کسرها", topic.str("topic_name"))
        val grade = signedIn.server.store.table("grades").single()
        // The date picker starts at today. One press of the year stepper's down arrow makes the
        // stored date one year earlier, with the same month and day.
        val (y, m, d) = portal.Jalali.today().split("/")
        assertEquals(listOf(ali, math, topic.int("id")), listOf(grade.int("student_id"), grade.int("subject_id"), grade.int("topic_id")))
        assertEquals(listOf("قابل قبول", "تمرین کسر", "بیشتر تمرین کن", "${y.toInt() - 1}/$m/$d"),
            listOf("grade_level", "description", "teacher_feedback", "grade_date").map { grade.str(it) })
    }

    @Test
    fun anEmptyChoiceGivesTheFormsMessage() {
        val screen = signedIn.open("ثبت نمره")
        screen.waitFor("the form") { screen.has("انتخاب دانش‌آموز...") }
        screen.click("ثبت نمره در کارنامه")
        screen.waitFor("the refusal") { screen.has("فیلدهای الزامی را کامل کن") }
        // An empty submit is refused before anything reaches the store.
        assertTrue(signedIn.server.store.table("grades").isEmpty())
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoadsAgain() {
        val screen = signedIn.start()
        // Keeps the port so that the restarted server listens where the app is already pointed.
        val port = java.net.URI(signedIn.server.url).port
        signedIn.server.stop() // after the dashboard's load: the tile's section finds no server
        screen.click("ثبت نمره", exact = true)
        screen.waitFor("the fetch error") { screen.has("خطا در دریافت اطلاعات") }

        // Starting a server on the old port lets the retry succeed without changing the app's
        // address.
        restarted = portal.PortalServer(port).start()
        screen.click("تلاش مجدد")
        screen.waitFor("the form") { screen.has("انتخاب دانش‌آموز...") && !screen.has("خطا در دریافت اطلاعات") }
    }
}
