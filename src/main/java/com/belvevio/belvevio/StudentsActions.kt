/*
 * Connects the students screen's callbacks to service helpers, each launched in the screen's
 * scope. loadStudents fills studentsData between raising and clearing isStudentsLoading. Adding
 * and deleting also forward the scope and the loading and data states, so their helpers can write
 * the same list states that loadStudents uses. All three actions get the message, error and
 * success states that the screen reads for its feedback.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.StudentsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Loader and callbacks of the students section: each one starts its work in the screen's coroutine
// scope and returns at once.

fun loadStudents(scope: CoroutineScope, api: TeacherApiService, isStudentsLoading: MutableState<Boolean>, studentsData: MutableState<StudentsFormData?>, teacherId: Int) {
    scope.launch {
        isStudentsLoading.value = true
        studentsData.value = api.getStudentsData(teacherId)
        isStudentsLoading.value = false
    }
}

internal fun addStudent(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, isSubmittingStudent: MutableState<Boolean>, studentMessage: MutableState<String?>, studentIsError: MutableState<Boolean>, studentSuccess: MutableState<Boolean>, hasDataChanged: MutableState<Boolean>, studentSubmitCounter: MutableState<Int>, isStudentsLoading: MutableState<Boolean>, studentsData: MutableState<StudentsFormData?>, name: String, nationalId: String, classId: Int, password: String) {
    // studentSubmitCounter goes only to the add path; it is the one state that delete and update
    // never receive. The password is forwarded exactly as typed.
    scope.launch { submitStudent(api, currentTeacher, name, nationalId, classId, password, isSubmittingStudent, studentMessage, studentIsError, studentSuccess, hasDataChanged, studentSubmitCounter, scope, isStudentsLoading, studentsData) }
}

internal fun deleteStudent(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, studentMessage: MutableState<String?>, studentSuccess: MutableState<Boolean>, hasDataChanged: MutableState<Boolean>, studentIsError: MutableState<Boolean>, isStudentsLoading: MutableState<Boolean>, studentsData: MutableState<StudentsFormData?>, studentId: Int) {
    // deleteStudentAndReload takes success before error, while submitStudent takes error before
    // success. Each call must follow its own helper's parameter order, or the two flags get
    // swapped silently, because both have the same type.
    scope.launch { deleteStudentAndReload(api, currentTeacher, studentId, studentMessage, studentSuccess, hasDataChanged, studentIsError, scope, isStudentsLoading, studentsData) }
}

/** The scaffold's "updateStudent" changes a student's password. */
internal fun updateStudent(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, studentMessage: MutableState<String?>, studentSuccess: MutableState<Boolean>, hasDataChanged: MutableState<Boolean>, studentIsError: MutableState<Boolean>, studentId: Int, newPassword: String) {
    // Unlike the other service wrappers, changeStudentPassword is not given the scope, only the
    // four states.
    scope.launch { changeStudentPassword(api, currentTeacher, studentId, newPassword, studentMessage, studentSuccess, hasDataChanged, studentIsError) }
}
