package com.belvevio.belvevio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.screens.GradesScreen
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

    /** Section 1 as the scaffold composes it. */
    @Composable
    private fun Grades() {
        val t = signedIn.teacher
        val scope = rememberCoroutineScope()
        val api = remember { TeacherApiService() }
        val data = remember { mutableStateOf<GradeFormData?>(null) }
        val loading = remember { mutableStateOf(false) }
        val message = remember { mutableStateOf<String?>(null) }
        val submitting = remember { mutableStateOf(false) }
        val success = remember { mutableStateOf(false) }
        val isDelete = remember { mutableStateOf(false) }
        val changed = remember { mutableStateOf(false) }
        val counter = remember { mutableStateOf(0) }
        GradesScreen(data.value, loading.value, {}, { loadGrades(scope, api, loading, data, t.id) },
            { v1, v2, v3, v4, v5, v6, v7 ->
                submitGrade(scope, api, t, submitting, message, success, isDelete, changed, counter, loading, data, v1, v2, v3, v4, v5, v6, v7)
            },
            { id -> deleteGrade(scope, api, t, changed, message, isDelete, success, loading, data, id) },
            { id, value, onDone -> updateGrade(scope, api, t, changed, loading, data, id, value, onDone) },
            submitting.value, message.value, success.value, isDelete.value, { message.value = null }, counter.value)
        LaunchedEffect(Unit) { loadGrades(scope, api, loading, data, t.id) }
    }

    @Test
    fun listAndDeleteAGrade() {
        signedIn.post("grades", "action" to "add", "student_id" to ali, "subject_id" to math, "grade_level" to "خوب",
            "description" to "حل مسئله", "grade_date" to "1404/07/01")
        val screen = signedIn.show { Grades() }
        screen.waitFor("the list") { screen.has("حل مسئله") && screen.has("نمره‌های ثبت‌شده (۱)") }

        screen.click("🗑️")
        screen.waitFor("the delete") { screen.has("نمره با موفقیت حذف شد") && screen.has("نمره‌های ثبت‌شده (۰)") }
        assertTrue(signedIn.server.store.table("grades").isEmpty())
    }

    @Test
    fun addATopicFromTheFormThenAGrade() {
        val screen = signedIn.show { Grades() }
        screen.waitFor("the form") { screen.has("انتخاب دانش‌آموز...") }
        screen.click("انتخاب دانش‌آموز...")
        screen.click("علی رضایی — پنجم الف")
        screen.click("انتخاب درس...")
        screen.click("ریاضی")

        screen.click("➕ افزودن موضوع جدید")
        screen.type("نام موضوع", "کسرها")
        screen.click("ذخیره")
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
        val (y, m, d) = portal.Jalali.today().split("/")
        assertEquals(listOf(ali, math, topic.int("id")), listOf(grade.int("student_id"), grade.int("subject_id"), grade.int("topic_id")))
        assertEquals(listOf("قابل قبول", "تمرین کسر", "بیشتر تمرین کن", "${y.toInt() - 1}/$m/$d"),
            listOf("grade_level", "description", "teacher_feedback", "grade_date").map { grade.str(it) })
    }

    @Test
    fun anEmptyChoiceGivesTheFormsMessage() {
        val screen = signedIn.show { Grades() }
        screen.waitFor("the form") { screen.has("انتخاب دانش‌آموز...") }
        screen.click("ثبت نمره در کارنامه")
        screen.waitFor("the refusal") { screen.has("فیلدهای الزامی را کامل کن") }
        assertTrue(signedIn.server.store.table("grades").isEmpty())
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoadsAgain() {
        val port = java.net.URI(signedIn.server.url).port
        signedIn.server.stop()
        val screen = signedIn.show { Grades() }
        screen.waitFor("the fetch error") { screen.has("خطا در دریافت اطلاعات") }

        restarted = portal.PortalServer(port).start()
        screen.click("تلاش مجدد")
        screen.waitFor("the form") { screen.has("انتخاب دانش‌آموز...") && !screen.has("خطا در دریافت اطلاعات") }
    }
}
