/*
 * Deletes one student for the current teacher, writes the outcome into shared Compose state, then
 * asks loadStudents to refresh the student list using the given scope. The result handling matches
 * changeStudentPassword: the message and success flag are copied from the response, and the error
 * flag is set to the opposite of success.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.DeleteStudentRequest
import com.belvevio.belvevio.models.StudentsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun deleteStudentAndReload(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    studentId: Int,
    studentMessage: MutableState<String?>,
    studentSuccess: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>,
    studentIsError: MutableState<Boolean>,
    scope: CoroutineScope,
    isStudentsLoading: MutableState<Boolean>,
    studentsData: MutableState<StudentsFormData?>
) {
    val request = DeleteStudentRequest(
        teacher_id = currentTeacher.id,
        student_id = studentId
    )

    val (success, message) = api.deleteStudent(request)
    studentMessage.value = message
    studentSuccess.value = success
    if (success) hasDataChanged.value = true
    studentIsError.value = !success

    // The reload runs whether or not the delete succeeded, so the list is refreshed after a
    // failure too.
    loadStudents(
        scope = scope,
        api = api,
        isStudentsLoading = isStudentsLoading,
        studentsData = studentsData,
        teacherId = currentTeacher.id
    )
}
