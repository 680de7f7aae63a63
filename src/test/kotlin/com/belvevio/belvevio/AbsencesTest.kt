package com.belvevio.belvevio

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.belvevio.belvevio.models.AbsenceFormData
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.screens.AbsencesScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.apache.pdfbox.pdmodel.PDDocument
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import portal.Jalali
import portal.str
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AbsencesTest {
    private val signedIn = SignedIn()
    private val ali = signedIn.addStudent("علی رضایی", "0011")

    @After
    fun stop() = signedIn.server.stop()

    /** Section 2 as the scaffold composes it. */
    @Composable
    private fun Absences() {
        val t = signedIn.teacher
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val api = remember { TeacherApiService() }
        val data = remember { mutableStateOf<AbsenceFormData?>(null) }
        val loading = remember { mutableStateOf(false) }
        val message = remember { mutableStateOf<String?>(null) }
        val submitting = remember { mutableStateOf(false) }
        val isError = remember { mutableStateOf(false) }
        val success = remember { mutableStateOf(false) }
        val isDelete = remember { mutableStateOf(false) }
        val changed = remember { mutableStateOf(false) }
        val counter = remember { mutableStateOf(0) }
        AbsencesScreen(data.value, loading.value, {}, { loadAbsences(scope, api, loading, data, t.id) },
            { v1, v2, v3 -> submitAbsence(scope, api, t, submitting, message, isError, success, isDelete, changed, counter, loading, data, v1, v2, v3) },
            { id -> deleteAbsence(scope, api, t, changed, message, isDelete, success, loading, data, id) },
            { value -> exportAbsences(scope, context, t, data, value) },
            { value -> shareAbsences(scope, context, t, data, value) },
            submitting.value, message.value, success.value, isDelete.value, isError.value, { message.value = null }, counter.value)
        LaunchedEffect(Unit) { loadAbsences(scope, api, loading, data, t.id) }
    }

    private fun absent(date: String, day: String) =
        signedIn.post("absences", "action" to "add", "student_id" to ali, "absence_date" to date, "day_of_week" to day)

    @Test
    fun listAddAndDeleteAbsences() {
        absent("1404/07/01", "") // no weekday: the picker's is the only one on screen
        val screen = signedIn.show { Absences() }
        screen.waitFor("the list") { screen.has("۱ روز غیبت") && screen.has("۱۴۰۴/۰۷/۰۱") }

        screen.click("انتخاب دانش‌آموز...")
        screen.click("علی رضایی — پنجم الف")
        screen.type("تاریخ غیبت", "1404/07/05")
        screen.click(Jalali.weekday())
        screen.click("دوشنبه")
        screen.click("ثبت غیبت 💾")
        screen.waitFor("the new absence") { screen.has("غیبت با موفقیت ثبت شد") && screen.has("۲ روز غیبت") }
        assertEquals("دوشنبه", signedIn.server.store.table("absences").last().str("day_of_week"))

        screen.click("🗑️") // the last row: the earlier date
        screen.waitFor("the delete") { screen.has("غیبت با موفقیت حذف شد") && screen.has("۱ روز غیبت") }
        assertEquals(listOf("1404/07/05"), signedIn.server.store.table("absences").map { it.str("absence_date") })
    }

    @Test
    fun aSecondAbsenceOnTheSameDateIsRefused() {
        absent(Jalali.today(), Jalali.weekday())
        val screen = signedIn.show { Absences() }
        screen.waitFor("the list") { screen.has("۱ روز غیبت") }
        screen.click("انتخاب دانش‌آموز...")
        screen.click("علی رضایی — پنجم الف")
        screen.click("ثبت غیبت 💾")
        screen.waitFor("the refusal") { screen.has("برای این دانش‌آموز در این تاریخ قبلاً غیبت ثبت شده") }
        assertEquals(1, signedIn.server.store.table("absences").size)
    }

    /** The PDF the app last handed on: the intent's action, the file's name and its page count. */
    private fun nextPdf(screen: Screen): Triple<String, String, Int> {
        screen.waitFor("the PDF handed on") { shadowOf(signedIn.activity).peekNextStartedActivity() != null }
        val started = shadowOf(signedIn.activity).nextStartedActivity
        val intent = if (started.action == Intent.ACTION_CHOOSER) started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!! else started
        val name = (intent.data ?: intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))!!.lastPathSegment!!
        return Triple(intent.action!!, name, PDDocument.load(File(signedIn.activity.getExternalFilesDir(null), name)).use { it.numberOfPages })
    }

    @Test
    fun printAndShareForAllOrOneStudent() {
        absent("1404/07/01", "سه‌شنبه")
        signedIn.addStudent("مینا کریمی", "0022")
        val screen = signedIn.show { Absences() }
        screen.waitFor("the list") { screen.has("۱ روز غیبت") }

        screen.click("🖨️ چاپ PDF")
        assertEquals(Triple(Intent.ACTION_VIEW, "گزارش_غیبت_دانش_آموزان.pdf", 1), nextPdf(screen))
        assertEquals("✅ PDF ذخیره و باز شد", ShadowToast.getTextOfLatestToast())
        screen.click("📤 اشتراک‌گذاری")
        assertEquals(Triple(Intent.ACTION_SEND, "گزارش_غیبت_دانش_آموزان.pdf", 1), nextPdf(screen))

        screen.click("همه دانش\u200cآموزان")
        screen.click("مینا کریمی") // one student, even with no absence
        screen.click("🖨️ چاپ PDF")
        assertEquals(Triple(Intent.ACTION_VIEW, "ریز_غیبت_مینا_کریمی.pdf", 1), nextPdf(screen))
        screen.click("📤 اشتراک‌گذاری")
        assertEquals(Triple(Intent.ACTION_SEND, "ریز_غیبت_مینا_کریمی.pdf", 1), nextPdf(screen))
    }

    @Test
    fun nothingToPrintGivesTheToast() {
        val screen = signedIn.show { Absences() }
        screen.waitFor("the form") { screen.has("غیبتی ثبت نشده است") }
        screen.click("🖨️ چاپ PDF")
        screen.waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "اطلاعاتی برای چاپ وجود ندارد" }
        assertNull(shadowOf(signedIn.activity).nextStartedActivity)
    }
}
