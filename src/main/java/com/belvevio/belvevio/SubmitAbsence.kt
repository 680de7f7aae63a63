/*
 * Sends a single absence for one student through the API and copies the result into Compose states
 * held by the caller. The request runs in the caller's coroutine, with isSubmittingAbsence raised
 * around it. After a success, hasDataChanged is set, absenceSubmitCounter goes up and loadAbsences
 * is started in the given scope.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.AbsenceFormData
import com.belvevio.belvevio.models.AddAbsenceRequest
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

/**
 * Adds one absence. Message and error state are rewritten on every call, and the
 * absence list is reloaded only on success.
 */
suspend fun submitAbsence(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    studentId: Int,
    date: String,
    day: String,
    isSubmittingAbsence: MutableState<Boolean>,
    absenceMessage: MutableState<String?>,
    absenceIsError: MutableState<Boolean>,
    absenceSuccess: MutableState<Boolean>,
    absenceIsDelete: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>,
    absenceSubmitCounter: MutableState<Int>,
    scope: CoroutineScope,
    isAbsencesLoading: MutableState<Boolean>,
    absencesData: MutableState<AbsenceFormData?>
) {
    isSubmittingAbsence.value = true
    // The old message and error flag are cleared before the request, so earlier feedback does not
    // stay visible while it runs.
    absenceMessage.value = null
    absenceIsError.value = false

    val (success, message) = api.addAbsence(
        AddAbsenceRequest(
            teacher_id = currentTeacher.id,
            student_id = studentId,
            absence_date = date,
            day_of_week = day
        )
    )

    absenceMessage.value = message
    absenceSuccess.value = success
    // This is set to false on every result, success or failure, because this path only adds.
    absenceIsDelete.value = false

    if (!success) {
        absenceIsError.value = true
    }

    // The flag is lowered before the reload starts; the reload is given its own isAbsencesLoading
    // flag.
    isSubmittingAbsence.value = false
    if (success) {
        hasDataChanged.value = true
        // Each successful add raises the counter by one, for example from 3 to 4, so it changes
        // even when the message text repeats.
        absenceSubmitCounter.value += 1
        loadAbsences(scope, api, isAbsencesLoading, absencesData, currentTeacher.id)
    }
}
