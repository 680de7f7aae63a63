/*
 * Adds a subject for the teacher's class and mirrors the result into the caller's Compose state. A
 * submitting flag brackets the request, and the server's message and success flag are then stored.
 * Failure raises the error flag, while success marks the data as changed and reloads the subject
 * list.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.AddSubjectRequest
import com.belvevio.belvevio.models.SubjectsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun subjectAddAction(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    name: String,
    classId: Int,
    isSubmittingSubject: MutableState<Boolean>,
    subjectMessage: MutableState<String?>,
    subjectIsError: MutableState<Boolean>,
    subjectSuccess: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>,
    scope: CoroutineScope,
    isSubjectsLoading: MutableState<Boolean>,
    subjectsData: MutableState<SubjectsFormData?>

) {
    // These are reset before the request so that a message or error from an earlier attempt
    // doesn't linger while this one runs.
    isSubmittingSubject.value = true
    subjectMessage.value = null
    subjectIsError.value = false
    val request = AddSubjectRequest(
        teacher_id = currentTeacher.id,
        subject_name = name,
        class_id = classId,

        )
    // addSubject yields a pair. A null message clears any text shown before.
    val (ok: Boolean, message: String?) = api.addSubject(request)

    // تنظیم پیام و وضعیت موفقیت
    subjectMessage.value = message
    subjectSuccess.value = ok

    // تنظیم ارور فقط وقتی ok === false
    if (ok.not()) {
        subjectIsError.value = true
    }

    // Cleared before the reload starts, so the submitting flag does not wait on the list refresh.
    isSubmittingSubject.value = false

    // در صورت موفقیت، رفرش فهرست درس‌ها
    if (ok) {
        hasDataChanged.value = true
        // The reload happens only after a successful add, so a failed add leaves the current list
        // unchanged.
        loadSubjects(scope, api, isSubjectsLoading, subjectsData, currentTeacher.id)
    }

}
