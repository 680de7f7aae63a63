/*
 * Robolectric tests of the assignments screen: listing and filtering the archive, uploading
 * through the form, the refusals for a missing subject or file, adding a topic and deleting a
 * material. Archive rows are seeded by posting multipart requests straight to the server with
 * OkHttp, while form uploads go through a real file pick that Robolectric answers. Checks read the
 * server's materials and topics tables, its uploads directory and the bytes the server returns for
 * the file.
 */
package com.belvevio.belvevio

import android.app.Activity
import android.content.Intent
import android.net.Uri
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import portal.str
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AssignmentsTest {
    private val signedIn = SignedIn()
    private val science = signedIn.addSubject("علوم")
    /**
     * Used both to seed materials and to download uploaded files directly.
     */
    private val http = OkHttpClient()

    @After
    fun stop() = signedIn.server.stop()

    /** Opens the assignments screen from its dashboard tile. */
    private fun show() = signedIn.open("تکالیف و محتوا").also { s -> s.waitFor("the archive") { s.has("همه دروس") } }

    /** Uploads a material as the app does: multipart, with the file as material_file. */
    private fun upload(subjectId: Int, type: String, title: String) {
        // The file part is a tiny body under the name a.pdf.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("material_file", "a.pdf", "%PDF".toByteArray().toRequestBody())
        // topic_id 0 leaves the material without a topic, and the description is empty.
        listOf("action" to "upload", "teacher_id" to "${signedIn.teacher.id}", "subject_id" to "$subjectId", "topic_id" to "0",
            "material_type" to type, "title" to title, "description" to "").forEach { (k, v) -> body.addFormDataPart(k, v) }
        // close releases the response without reading its body.
        http.newCall(Request.Builder().url("${signedIn.server.url}api_teacher_materials.php").post(body.build()).build()).execute().close()
    }

    /** Answers the file pick that the form started with [uri]. */
    private fun pick(screen: Screen, uri: Uri) {
        screen.click("📎 انتخاب فایل")
        // The form's launcher started a GET_CONTENT intent.
        val started = shadowOf(signedIn.activity).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, started.action)
        // Delivers the URI to the launcher as a system picker would.
        shadowOf(signedIn.activity).receiveResult(started, Activity.RESULT_OK, Intent().setData(uri))
        // Lets Compose recompose so the picked file's name shows.
        screen.idle()
    }

    private fun choose(screen: Screen, field: String, item: String) {
        screen.click(field)
        screen.click(item)
    }

    @Test
    fun listsAndFiltersTheArchive() {
        upload(science, "assignment", "تحقیق گیاهان")
        upload(signedIn.addSubject("ریاضی"), "sample_question", "سوالات کسر")
        val screen = show()
        // Each expected text doubles as its own failure message.
        listOf("تحقیق گیاهان", "📝 تکلیف", "سوالات کسر", "❓ نمونه سوال", "علوم").forEach { assertTrue(it, screen.has(it)) }
        choose(screen, "همه انواع", "❓ نمونه سوال")
        assertTrue(screen.has("سوالات کسر"))
        assertFalse(screen.has("تحقیق گیاهان"))
        choose(screen, "همه دروس", "علوم")
        // Science has no sample question, so the two filters together leave nothing.
        assertTrue(screen.has("فایلی یافت نشد"))
    }

    @Test
    fun uploadsAPickedFile() {
        signedIn.post("topics", "subject_id" to science, "topic_name" to "گیاهان")
        val bytes = "%PDF-1.4 worksheet".toByteArray()
        val screen = show()
        val file = File(kotlin.io.path.createTempDirectory().toFile(), "worksheet.pdf").apply { writeBytes(bytes) }
        // Opens the upload form.
        screen.click("➕")
        choose(screen, "انتخاب درس...", "علوم — پنجم الف")
        // The seeded topic is listed only once its subject is chosen.
        choose(screen, "انتخاب موضوع...", "گیاهان")
        screen.click("❓ نمونه سوال")
        screen.type("عنوان", "نمونه سوال فصل ۲")
        screen.type("توضیحات", "تا شنبه حل شود")
        pick(screen, Uri.fromFile(file))
        // The form shows the URI's last path segment, here the file's name.
        assertTrue(screen.has("worksheet.pdf"))
        screen.click("🚀 آپلود و انتشار")
        screen.waitFor("the upload") { screen.has("✅ فایل با موفقیت آپلود و در سیستم ثبت شد") && screen.has("نمونه سوال فصل ۲") }
        assertTrue(screen.has("علوم — گیاهان"))
        val row = signedIn.server.store.table("materials").single()
        // file_type follows the file's extension.
        assertEquals(listOf("sample_question", "تا شنبه حل شود", "pdf"), listOf("material_type", "description", "file_type").map { row.str(it) })
        val path = signedIn.get("materials")["materials"].asJsonArray[0].asJsonObject["file_path"].asString
        // The stored file_path returns exactly the bytes that were picked.
        assertArrayEquals(bytes, http.newCall(Request.Builder().url(path).build()).execute().use { it.body!!.bytes() })
    }

    @Test
    fun uploadWithoutASubjectIsRefused() {
        val screen = show()
        screen.click("➕")
        screen.type("عنوان", "برگه")
        pick(screen, Uri.fromFile(File.createTempFile("sheet", ".png").apply { writeBytes(byteArrayOf(1, 2)) }))
        // No subject is chosen, so subject 0 goes to the server and the server's refusal is shown.
        screen.click("🚀 آپلود و انتشار")
        screen.waitFor("the refusal") { screen.has("همه فیلدها و فایل را کامل کن") }
        assertTrue(signedIn.server.store.table("materials").isEmpty())
    }

    @Test
    fun noFilePickedGivesTheFormsMessage() {
        val screen = show()
        screen.click("➕")
        choose(screen, "انتخاب درس...", "علوم — پنجم الف")
        screen.type("عنوان", "برگه")
        screen.click("🚀 آپلود و انتشار")
        // The form stops before onUpload, so the message appears at once, with no wait for the
        // server.
        assertTrue(screen.has("⚠️ ابتدا فایل را انتخاب کن"))
        assertTrue(signedIn.server.store.table("materials").isEmpty())
    }

    @Test
    fun addsATopic() {
        val screen = show()
        screen.click("➕")
        choose(screen, "انتخاب درس...", "علوم — پنجم الف")
        // This second ➕ is the topic button, which appears only after a subject is chosen.
        screen.click("➕")
        screen.type("نام موضوع", "جانوران")
        screen.click("ذخیره")
        // The dialog has closed and the new topic is now the chosen one.
        screen.waitFor("the new topic chosen") { !screen.has("نام موضوع") && screen.has("جانوران") }
        assertEquals("جانوران", signedIn.server.store.table("topics").single().str("topic_name"))
    }

    @Test
    fun deletesAMaterialAndItsFile() {
        upload(science, "assignment", "تحقیق گیاهان")
        val screen = show()
        screen.click("🗑️")
        screen.waitFor("the deletion") { screen.has("✅ فایل با موفقیت حذف شد") && !screen.has("تحقیق گیاهان") }
        assertTrue(signedIn.server.store.table("materials").isEmpty())
        // The uploaded file is removed along with its row.
        assertEquals(0, signedIn.server.uploads.list()!!.size)
    }
}
