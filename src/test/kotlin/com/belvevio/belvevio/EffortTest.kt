package com.belvevio.belvevio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.belvevio.belvevio.models.EffortFormData
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.screens.EffortScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.int
import portal.str

@RunWith(RobolectricTestRunner::class)
class EffortTest {
    private val signedIn = SignedIn()
    private val ali = signedIn.addStudent("علی رضایی", "0011")
    private val math = signedIn.addSubject("ریاضی")

    @After
    fun stop() = signedIn.server.stop()

    /** Section 3 as the scaffold composes it. */
    @Composable
    private fun Effort() {
        val t = signedIn.teacher
        val scope = rememberCoroutineScope()
        val api = remember { TeacherApiService() }
        val data = remember { mutableStateOf<EffortFormData?>(null) }
        val loading = remember { mutableStateOf(false) }
        val message = remember { mutableStateOf<String?>(null) }
        val submitting = remember { mutableStateOf(false) }
        val success = remember { mutableStateOf(false) }
        val isDelete = remember { mutableStateOf(false) }
        val changed = remember { mutableStateOf(false) }
        val counter = remember { mutableStateOf(0) }
        EffortScreen(data.value, loading.value, {}, { loadEffort(scope, api, loading, data, t.id) },
            { v1, v2, v3, v4 -> submitEffort(scope, api, t, submitting, message, changed, success, isDelete, counter, loading, data, v1, v2, v3, v4) },
            { id -> deleteEffort(scope, api, t, changed, message, isDelete, success, loading, data, id) },
            submitting.value, message.value, success.value, isDelete.value, { message.value = null }, counter.value)
        LaunchedEffect(Unit) { loadEffort(scope, api, loading, data, t.id) }
    }

    private fun card(reason: String) =
        signedIn.post("effort", "action" to "add", "student_id" to ali, "subject_id" to math, "reason" to reason)

    private fun giveCardInTheForm(reason: String, screen: Screen) {
        screen.click("انتخاب دانش‌آموز...")
        screen.click("علی رضایی — پنجم الف")
        screen.click("انتخاب درس...")
        screen.click("ریاضی")
        screen.type("دلیل کارت", reason)
        screen.click("ثبت کارت تلاش ⭐")
    }

    @Test
    fun countersLogAddAndDeleteACard() {
        card("کمک به دوستان")
        val screen = signedIn.show { Effort() }
        screen.waitFor("counters and log") { screen.has("۱ از ۵") && screen.has("کمک به دوستان") }

        giveCardInTheForm("تکلیف کامل", screen)
        screen.waitFor("the new card") { screen.has("کارت تلاش ثبت شد — ۲ کارت تا نمره") && screen.has("۲ از ۵") }
        assertEquals("تکلیف کامل", signedIn.server.store.table("effort_logs").last().str("reason"))

        screen.click("🗑️") // the last row: the first card
        screen.waitFor("the delete") { screen.has("کارت با موفقیت حذف شد") && screen.has("۱ از ۵") && !screen.has("کمک به دوستان") }
    }

    @Test
    fun theFifthCardAnswersTheRewardAndRecordsAGrade() {
        repeat(4) { card("تلاش $it") }
        val screen = signedIn.show { Effort() }
        screen.waitFor("four cards") { screen.has("۴ از ۵") }

        giveCardInTheForm("پنجمین تلاش", screen)
        screen.waitFor("the reward") { screen.has("پنجمین کارت ثبت شد") && screen.has("۰ از ۵") }
        val grade = signedIn.server.store.table("grades").single()
        assertEquals(listOf(ali, math), listOf(grade.int("student_id"), grade.int("subject_id")))
        assertEquals("خیلی خوب", grade.str("grade_level"))
        assertTrue(grade.str("description").contains("کارت تلاش"))
    }
}
