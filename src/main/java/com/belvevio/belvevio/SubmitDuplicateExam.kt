/*
 * Asks the server to copy an exam under a new title and start time, and sets the form's busy,
 * message, error and success states from the reply. On success it marks the data as changed and
 * reloads the exam list.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.ExamsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun submitDuplicateExam(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    sourceExamId: Int,
    newTitle: String,
    newStartTime: String,
    isSubmittingExam: MutableState<Boolean>,
    examMessage: MutableState<String?>,
    examIsError: MutableState<Boolean>,
    examSuccess: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>,
    scope: CoroutineScope,
    isExamsLoading: MutableState<Boolean>,
    examsData: MutableState<ExamsFormData?>
) {
    // Resetting first keeps a message or error from an earlier submit off screen while this one is
    // pending.
    isSubmittingExam.value = true
    examMessage.value = null
    examIsError.value = false

    val (ok, message) = api.duplicateExam(
        teacherId = currentTeacher.id,
        sourceExamId = sourceExamId,
        newTitle = newTitle,
        newStartTime = newStartTime
    )

    examMessage.value = message
    examSuccess.value = ok
    // This line only ever sets the error flag; the reset before the call is what clears it.
    if (!ok) examIsError.value = true
    isSubmittingExam.value = false

    if (ok) {
        hasDataChanged.value = true
        loadExams(scope, api, isExamsLoading, examsData, currentTeacher.id)
    }
}
