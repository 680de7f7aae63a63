package com.belvevio.belvevio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.belvevio.belvevio.models.SubjectsFormData
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.screens.SubjectsScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portal.str

@RunWith(RobolectricTestRunner::class)
class SubjectsTest {
    private val signedIn = SignedIn()

    @After
    fun stop() = signedIn.server.stop()

    /** Section 9 as the scaffold composes it. */
    @Composable
    private fun Subjects() {
        val scope = rememberCoroutineScope()
        val api = remember { TeacherApiService() }
        val t = signedIn.teacher
        val data = remember { mutableStateOf<SubjectsFormData?>(null) }
        val (loading, submitting, isError, success, changed) = List(5) { remember { mutableStateOf(false) } }
        val message = remember { mutableStateOf<String?>(null) }
        SubjectsScreen(data.value, loading.value, {}, { loadSubjects(scope, api, loading, data, t.id) },
            { v1, v2 -> addSubject(scope, api, t, submitting, message, isError, success, changed, loading, data, v1, v2) },
            { id -> deleteSubject(scope, api, t, message, success, changed, isError, loading, data, id) },
            submitting.value, message.value, success.value, isError.value, { message.value = null })
        LaunchedEffect(Unit) { loadSubjects(scope, api, loading, data, t.id) }
    }

    private fun show() = signedIn.show { Subjects() }.also { s -> s.waitFor("the list") { s.has("تعداد دروس") } }

    private fun add(screen: Screen, name: String) {
        screen.click("➕")
        screen.type("نام درس", name)
        screen.click("انتخاب کلاس...")
        screen.click("پنجم الف")
        screen.click("💾 ثبت درس")
    }

    @Test
    fun listsTheSubjects() {
        signedIn.addSubject("ریاضی")
        signedIn.addSubject("علوم")
        val screen = show()
        listOf("تعداد دروس: ۲", "ریاضی", "علوم", "کلاس پنجم الف").forEach { assertTrue(it, screen.has(it)) }
    }

    @Test
    fun addsASubjectToAClass() {
        val screen = show()
        add(screen, "فارسی")
        screen.waitFor("the new subject") { screen.has("✅ درس با موفقیت ثبت شد") && screen.has("فارسی") }
        val row = signedIn.server.store.table("subjects").single()
        assertEquals(listOf("فارسی", signedIn.classId), listOf(row.str("subject_name"), row["class_id"]))
    }

    @Test
    fun aSubjectTwiceInAClassIsRefused() {
        signedIn.addSubject("فارسی")
        val screen = show()
        add(screen, "فارسی")
        screen.waitFor("the refusal") { screen.has("❌ این درس قبلاً برای این کلاس ثبت شده است") }
        assertEquals(1, signedIn.server.store.table("subjects").size)
    }

    @Test
    fun deletesASubject() {
        signedIn.addSubject("ریاضی")
        val screen = show()
        screen.click("🗑️")
        screen.click("🗑️ حذف")
        screen.waitFor("the deletion") { screen.has("✅ درس با موفقیت حذف شد") && !screen.has("ریاضی") }
        assertTrue(signedIn.server.store.table("subjects").isEmpty())
    }

    @Test
    fun deletingASubjectWithGradesShowsTheRefusal() {
        val id = signedIn.addSubject("ریاضی")
        // No grades endpoint on this branch: the grade goes straight into the store.
        signedIn.server.store.insert("grades", "teacher_id" to signedIn.teacher.id, "student_id" to 0, "subject_id" to id)
        val screen = show()
        assertTrue(screen.has("🔒 نمره دارد"))
        screen.click("🗑️")
        assertTrue(screen.has("⚠️ برای این درس نمره ثبت شده است."))
        screen.click("🗑️ حذف")
        screen.waitFor("the refusal") { screen.has("🔒 برای این درس نمره ثبت شده و قابل حذف نیست") }
        assertTrue(screen.has("ریاضی"))
    }
}
