/*
 * Deletes a subject through the API and stores the returned message and success flag. Success
 * marks the data as changed and failure raises the error flag. The subject list is then reloaded
 * in both cases.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.DeleteSubjectRequest
import com.belvevio.belvevio.models.SubjectsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun subjectDeleteAction(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    subjectId: Int,
    subjectMessage: MutableState<String?>,
    subjectSuccess: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>,
    subjectIsError: MutableState<Boolean>,

    scope: CoroutineScope,
    isSubjectsLoading: MutableState<Boolean>,
    subjectsData: MutableState<SubjectsFormData?>
) {
    val body = DeleteSubjectRequest(
        teacher_id = currentTeacher.id,
        subject_id = subjectId
    )

    // deleteSubject yields a pair of success and message. A null message clears whatever text was
    // shown.
    val (deleteOk: Boolean, message: String?) = api.deleteSubject(body)
    subjectMessage.value = message
    subjectSuccess.value = deleteOk
    if (deleteOk) {
        hasDataChanged.value = true
    }

    // subjectIsError is only ever set to true in this function and is never reset here, so the
    // caller must clear it before a later attempt.
    if (deleteOk.not()) {
        subjectIsError.value = true

    }
    // This runs unconditionally, so the list is refreshed even after a failed delete.
    loadSubjects(scope, api, isSubjectsLoading, subjectsData, currentTeacher.id)
}
