/*
 * Adds a student for the current teacher, setting a submitting flag for the duration of the
 * request and reporting the outcome through shared Compose state. On success it marks data as
 * changed, bumps a counter and reloads the student list; on failure only the message, success and
 * error flags change.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.AddStudentRequest
import com.belvevio.belvevio.models.StudentsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun submitStudent(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    name: String,
    nationalId: String,
    classId: Int,
    password: String,
    isSubmittingStudent: MutableState<Boolean>,
    studentMessage: MutableState<String?>,
    studentIsError: MutableState<Boolean>,
    studentSuccess: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>,
    studentSubmitCounter: MutableState<Int>,
    scope: CoroutineScope,
    isStudentsLoading: MutableState<Boolean>,
    studentsData: MutableState<StudentsFormData?>
) {
    // Clears the previous message and error before the call, so stale feedback is not shown while
    // the request is in flight.
    isSubmittingStudent.value = true
    studentMessage.value = null
    studentIsError.value = false

    val request = AddStudentRequest(
        teacher_id = currentTeacher.id,
        student_name = name,
        national_id = nationalId,
        class_id = classId,
        password = password
    )

    val (success, message) = api.addStudent(request)
    studentMessage.value = message
    studentSuccess.value = success
    // The error flag is only raised here; because it was reset to false above, it ends equal to
    // !success.
    if (!success) studentIsError.value = true

    isSubmittingStudent.value = false

    if (success) {
        hasDataChanged.value = true
        // The counter gives each successful submit a new value (for example, 3 becomes 4), even
        // when hasDataChanged is already true.
        studentSubmitCounter.value++

        loadStudents(
            scope = scope,
            api = api,
            isStudentsLoading = isStudentsLoading,
            studentsData = studentsData,
            teacherId = currentTeacher.id
        )
    }
}
