/*
 * Uploads a picked file as course material. It copies the Uri content into a temp file, chooses a
 * MIME type from the file extension, and sends the file as a multipart part along with the
 * teacher, subject, topic and form fields. It then mirrors the server's result into shared UI
 * state. isUploadingMaterial is set to false again on both the read-failure return and the normal
 * return.
 */
package com.belvevio.belvevio

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.MaterialsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun uploadMaterialFile(
    context: Context,
    fileUri: Uri,
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    subjectId: Int,
    topicId: Int,
    type: String,
    title: String,
    desc: String,
    isUploadingMaterial: MutableState<Boolean>,
    materialMessage: MutableState<String?>,
    materialSuccess: MutableState<Boolean>,
    materialIsDelete: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>,
    materialSubmitCounter: MutableState<Int>,
    scope: CoroutineScope,
    isMaterialsLoading: MutableState<Boolean>,
    materialsData: MutableState<MaterialsFormData?>
) {
    isUploadingMaterial.value = true
    // Clears any earlier message so that old text is not shown while the upload runs.
    materialMessage.value = null

    val tempFile = copyUriToTempFile(context, fileUri)
    // A failed copy ends the attempt early with an error message, and both the success and delete
    // flags are set to false.
    if (tempFile == null) {
        materialMessage.value = "خطا در خواندن فایل — دوباره انتخاب کن"
        materialSuccess.value = false
        materialIsDelete.value = false
        isUploadingMaterial.value = false
        return
    }

    val mimeType = when {
        tempFile.extension.lowercase() in listOf("jpg", "jpeg", "png", "gif", "webp") -> "image/*"
        tempFile.extension.lowercase() == "pdf" -> "application/pdf"
        else -> "application/octet-stream"
    }

    val requestBody = tempFile.asRequestBody(mimeType.toMediaTypeOrNull())
    val filePart = MultipartBody.Part.createFormData("material_file", tempFile.name, requestBody)

    val (success, msg) = api.uploadMaterial(filePart, currentTeacher.id, subjectId, topicId, type, title, desc)
    materialMessage.value = msg
    materialSuccess.value = success
    materialIsDelete.value = false
    isUploadingMaterial.value = false
    // The temp file is deleted only after the request has returned. The read-failure path has no
    // file to delete.
    tempFile.delete()

    if (success) {
        hasDataChanged.value = true
        // The counter goes up by one on each successful upload, so observers see a new value even
        // when uploads succeed back to back.
        materialSubmitCounter.value += 1
        loadMaterials(scope, api, isMaterialsLoading, materialsData, currentTeacher.id)
    }
}
