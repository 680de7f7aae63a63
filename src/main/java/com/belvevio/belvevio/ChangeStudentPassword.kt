/*
 * Sends a password change for one student on behalf of the current teacher and copies the server's
 * verdict into shared Compose state for the UI to read. The teacher id comes from currentTeacher,
 * not from a parameter.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.ChangePasswordRequest
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

suspend fun changeStudentPassword(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    studentId: Int,
    newPassword: String,
    studentMessage: MutableState<String?>,
    studentSuccess: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>,
    studentIsError: MutableState<Boolean>
) {
    val request = ChangePasswordRequest(
        teacher_id = currentTeacher.id,
        student_id = studentId,
        new_password = newPassword
    )

    val (success, message) = api.changePassword(request)
    studentMessage.value = message
    studentSuccess.value = success
    // hasDataChanged is only ever set to true here and never cleared, so it records that at least
    // one change succeeded.
    if (success) hasDataChanged.value = true
    studentIsError.value = !success
}
