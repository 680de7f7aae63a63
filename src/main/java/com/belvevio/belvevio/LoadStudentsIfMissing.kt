/*
 * Two overloads fetch the teacher's students only when studentsData is still null, so already
 * loaded data is not fetched again. One is suspend and the other is plain, and their parameters
 * come in different orders.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.StudentsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun loadStudentsIfMissing(
    scope: CoroutineScope,
    api: TeacherApiService,
    isStudentsLoading: MutableState<Boolean>,
    studentsData: MutableState<StudentsFormData?>,
    currentTeacher: TeacherResponse
) {
    // Any non-null value counts as loaded and skips the fetch, even if it holds no students.
    if (studentsData.value == null) {
        loadStudents(scope, api, isStudentsLoading, studentsData, currentTeacher.id)
    }
}

fun loadStudentsIfMissing(
    currentTeacher: TeacherResponse,
    studentsData: MutableState<StudentsFormData?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isStudentsLoading: MutableState<Boolean>
) {
    // This is the same check as the suspend overload, and it passes named arguments to
    // loadStudents.
    if (studentsData.value == null) {
        loadStudents(
            scope = scope,
            api = api,
            isStudentsLoading = isStudentsLoading,
            studentsData = studentsData,
            teacherId = currentTeacher.id
        )
    }
}
