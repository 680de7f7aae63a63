/*
 * Saves one pacing entry for a subject, month half and page range, and mirrors progress and
 * outcome into Compose state. The submitting flag is raised before the request and lowered after
 * it returns. Only a successful save marks data as changed and calls loadPacing.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.PacingFormData
import com.belvevio.belvevio.models.SavePacingRequest
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun savePacingAndReload(
    api: TeacherApiService, currentTeacher: TeacherResponse, pacingId: Int,
    subjectId: Int, month: Int, half: Int, startPage: Int, endPage: Int, topics: String,
    isSubmittingPacing: MutableState<Boolean>, pacingMessage: MutableState<String?>,
    pacingIsError: MutableState<Boolean>, pacingSuccess: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>, scope: CoroutineScope,
    isPacingLoading: MutableState<Boolean>, pacingData: MutableState<PacingFormData?>
) {
    isSubmittingPacing.value = true
    // Clears the previous message and error before the request, so stale feedback is not shown
    // during submission.
    pacingMessage.value = null; pacingIsError.value = false
    val (ok, msg) = api.savePacing(
        SavePacingRequest(
            teacher_id = currentTeacher.id, pacing_id = pacingId,
            subject_id = subjectId, month_num = month, half_num = half,
            start_page = startPage, end_page = endPage, topics = topics
        ))
    // The server message is shown in both cases, and the error flag is set only on failure because
    // it was reset above.
    pacingMessage.value = msg; pacingSuccess.value = ok; if (!ok) pacingIsError.value = true
    isSubmittingPacing.value = false
    if (ok) { hasDataChanged.value = true
        loadPacing(scope, api, isPacingLoading, pacingData, currentTeacher.id) }
}
