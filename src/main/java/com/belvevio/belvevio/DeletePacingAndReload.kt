/*
 * Deletes one pacing entry for the current teacher through the API. When the server confirms the
 * delete, it marks data as changed, posts a success message into the shared pacing state and calls
 * loadPacing with the same state holders.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.PacingFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun deletePacingAndReload(
    api: TeacherApiService, currentTeacher: TeacherResponse, pacingId: Int,
    hasDataChanged: MutableState<Boolean>, pacingMessage: MutableState<String?>,
    pacingIsError: MutableState<Boolean>, pacingSuccess: MutableState<Boolean>,
    scope: CoroutineScope, isPacingLoading: MutableState<Boolean>,
    pacingData: MutableState<PacingFormData?>
) {
    val deleted = api.deletePacing(currentTeacher.id, pacingId)
    // A false result leaves every state untouched, so a failed delete shows no message or error.
    if (deleted) {
        hasDataChanged.value = true
        pacingMessage.value = "✅ بودجه‌بندی با موفقیت حذف شد"
        pacingIsError.value = false; pacingSuccess.value = true
        loadPacing(scope, api, isPacingLoading, pacingData, currentTeacher.id)
    }
}
