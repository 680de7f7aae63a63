package com.belvevio.belvevio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.belvevio.belvevio.models.NegativeFormData
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.screens.DisciplineScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DisciplineTest {
    private val signedIn = SignedIn()
    private val ali = signedIn.addStudent("علی رضایی", "0011")

    @After
    fun stop() = signedIn.server.stop()

    /** Section 4 as the scaffold composes it. */
    @Composable
    private fun Discipline() {
        val t = signedIn.teacher
        val scope = rememberCoroutineScope()
        val api = remember { TeacherApiService() }
        val data = remember { mutableStateOf<NegativeFormData?>(null) }
        val loading = remember { mutableStateOf(false) }
        val message = remember { mutableStateOf<String?>(null) }
        val submitting = remember { mutableStateOf(false) }
        val success = remember { mutableStateOf(false) }
        val isDelete = remember { mutableStateOf(false) }
        val changed = remember { mutableStateOf(false) }
        val counter = remember { mutableStateOf(0) }
        DisciplineScreen(data.value, loading.value, {}, { loadNegative(scope, api, loading, data, t.id) },
            { v1, v2 -> submitNegative(scope, api, t, submitting, message, success, isDelete, changed, counter, loading, data, v1, v2) },
            { id -> deleteNegative(scope, api, t, changed, message, isDelete, success, loading, data, id) },
            submitting.value, message.value, success.value, isDelete.value, { message.value = null }, counter.value)
        LaunchedEffect(Unit) { loadNegative(scope, api, loading, data, t.id) }
    }

    @Test
    fun listAddAndDeleteNegativeRecords() {
        signedIn.post("negative", "action" to "add", "student_id" to ali, "reason" to "بی‌نظمی در صف")
        val screen = signedIn.show { Discipline() }
        screen.waitFor("the list") { screen.has("بی‌نظمی در صف") }

        screen.click("🗑️")
        screen.waitFor("the delete") { screen.has("نمره منفی با موفقیت حذف شد") && !screen.has("بی‌نظمی در صف") }

        screen.click("انتخاب دانش‌آموز...")
        screen.click("علی رضایی — پنجم الف")
        screen.type("دلیل", "صحبت در کلاس")
        screen.click("ثبت نمره منفی (-۱ امتیاز)")
        screen.waitFor("the new record") { screen.has("نمره منفی با موفقیت ثبت شد") && screen.has("موارد ثبت‌شده (۱)") }
        val record = signedIn.get("negative")["records"].asJsonArray.single().asJsonObject
        assertEquals("صحبت در کلاس", record["reason"].asString)
        assertEquals(ali, record["student_id"].asInt)
    }

    @Test
    fun aRecordWithoutReasonIsRefused() {
        val screen = signedIn.show { Discipline() }
        screen.waitFor("the form") { screen.has("هنوز موردی ثبت نشده است") }
        screen.click("انتخاب دانش‌آموز...")
        screen.click("علی رضایی — پنجم الف")
        screen.click("ثبت نمره منفی (-۱ امتیاز)")
        screen.waitFor("the refusal") { screen.has("دانش‌آموز و دلیل را کامل کن") }
        assertTrue(signedIn.get("negative")["records"].asJsonArray.isEmpty)
    }
}
