/*
 * Connects the subjects screen's callbacks to service helpers, each launched in the screen's
 * scope. loadSubjects fills subjectsData between raising and clearing isSubjectsLoading. The add
 * and delete helpers also get the scope and both list states, together with the message, error,
 * success and hasDataChanged states the screen shows.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.SubjectsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Loader and callbacks of the subjects section: each one starts its work in the screen's coroutine
// scope and returns at once.

fun loadSubjects(scope: CoroutineScope, api: TeacherApiService, isSubjectsLoading: MutableState<Boolean>, subjectsData: MutableState<SubjectsFormData?>, teacherId: Int) {
    scope.launch {
        isSubjectsLoading.value = true
        subjectsData.value = api.getSubjectsData(teacherId)
        isSubjectsLoading.value = false
    }
}

internal fun addSubject(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, isSubmittingSubject: MutableState<Boolean>, subjectMessage: MutableState<String?>, subjectIsError: MutableState<Boolean>, subjectSuccess: MutableState<Boolean>, hasDataChanged: MutableState<Boolean>, isSubjectsLoading: MutableState<Boolean>, subjectsData: MutableState<SubjectsFormData?>, name: String, classId: Int) {
    // Unlike addStudent, no submit counter is passed, so this add path has no counter to bump
    // after success.
    scope.launch { subjectAddAction(api, currentTeacher, name, classId, isSubmittingSubject, subjectMessage, subjectIsError, subjectSuccess, hasDataChanged, scope, isSubjectsLoading, subjectsData) }
}

internal fun deleteSubject(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, subjectMessage: MutableState<String?>, subjectSuccess: MutableState<Boolean>, hasDataChanged: MutableState<Boolean>, subjectIsError: MutableState<Boolean>, isSubjectsLoading: MutableState<Boolean>, subjectsData: MutableState<SubjectsFormData?>, subjectId: Int) {
    // As in deleteStudent, success comes before error here, which is the reverse of the add call
    // above.
    scope.launch { subjectDeleteAction(api, currentTeacher, subjectId, subjectMessage, subjectSuccess, hasDataChanged, subjectIsError, scope, isSubjectsLoading, subjectsData) }
}
