/*
 * Creates an exam through the API and publishes progress and the returned message to shared
 * Compose state. On success it marks data as changed and reloads the exam list.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.CreateExamRequest
import com.belvevio.belvevio.models.ExamsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun submitExamEffect(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    subjectId: Int,
    title: String,
    duration: Int,
    startTime: String,
    isSubmittingExam: MutableState<Boolean>,
    examMessage: MutableState<String?>,
    examIsError: MutableState<Boolean>,
    examSuccess: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>,
    scope: CoroutineScope,
    isExamsLoading: MutableState<Boolean>,
    examsData: MutableState<ExamsFormData?>
) {
    // The message and error flag are reset before the call, so an earlier result does not show
    // while submitting.
    isSubmittingExam.value = true
    examMessage.value = null
    examIsError.value = false

    // The request carries a fixed "create" action, then teacher, subject, title, duration and
    // start time in constructor order.
    val request = CreateExamRequest(
        "create",
        currentTeacher.id,
        subjectId,
        title,
        duration,
        startTime
    )
    val (success, msg) = api.createExam(request)
    examMessage.value = msg
    examSuccess.value = success
    // The error flag is set only here, so after the reset above a successful call leaves it false.
    if (!success) examIsError.value = true

    isSubmittingExam.value = false

    // The exam list is reloaded only after the submitting flag is cleared, and only on success.
    if (success) {
        hasDataChanged.value = true
        loadExams(scope, api, isExamsLoading, examsData, currentTeacher.id)
    }
}
