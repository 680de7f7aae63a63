package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The grades section's loader and the scaffold's callbacks: each one starts its work in the
// screen's coroutine scope and returns at once.

/** Fetches the grade form; a failed fetch leaves null, which the screens show as an error. */
fun loadGrades(scope: CoroutineScope, api: TeacherApiService, isGradesLoading: MutableState<Boolean>, gradesData: MutableState<GradeFormData?>, teacherId: Int) {
    scope.launch {
        isGradesLoading.value = true
        gradesData.value = api.getGradesData(teacherId)
        isGradesLoading.value = false
    }
}

/**
 * The wrapper returns as soon as the coroutine is launched. submitGrade runs in scope, so it
 * is cancelled with that scope and never blocks the caller. The scope is also handed
 * to submitGrade, after gradeSubmitCounter, so it can start follow-up work with the same lifetime.
 */
internal fun submitGrade(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, isSubmittingGrade: MutableState<Boolean>, gradeMessage: MutableState<String?>, gradeSuccess: MutableState<Boolean>, gradeIsDelete: MutableState<Boolean>, hasDataChanged: MutableState<Boolean>, gradeSubmitCounter: MutableState<Int>, isGradesLoading: MutableState<Boolean>, gradesData: MutableState<GradeFormData?>, studentId: Int, subjectId: Int, topicId: Int, level: String, desc: String, feedback: String, date: String) {
    // Arguments are reordered here: values and strings come before the states, and
    // scope sits between gradeSubmitCounter and isGradesLoading. Any change to submitGrade's
    // parameters must keep these positions matched.
    scope.launch { submitGrade(api, currentTeacher, studentId, subjectId, topicId, level, desc, feedback, date, isSubmittingGrade, gradeMessage, gradeSuccess, gradeIsDelete, hasDataChanged, gradeSubmitCounter, scope, isGradesLoading, gradesData) }
}

/**
 * Same pattern for the single-id actions. In deleteGradeAction, as in the other single-id
 * actions, scope is passed between the fourth and fifth state.
 */
internal fun deleteGrade(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, hasDataChanged: MutableState<Boolean>, gradeMessage: MutableState<String?>, gradeIsDelete: MutableState<Boolean>, gradeSuccess: MutableState<Boolean>, isGradesLoading: MutableState<Boolean>, gradesData: MutableState<GradeFormData?>, gradeId: Int) {
    scope.launch { deleteGradeAction(api, currentTeacher, gradeId, hasDataChanged, gradeMessage, gradeIsDelete, gradeSuccess, scope, isGradesLoading, gradesData) }
}

/**
 * Adds a topic to a subject (addTopicAndLoadGrades). onResult is forwarded untouched. When it
 * is called, and from which thread, depends only on addTopicAndLoadGrades.
 */
internal fun updateGrade(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, hasDataChanged: MutableState<Boolean>, isGradesLoading: MutableState<Boolean>, gradesData: MutableState<GradeFormData?>, subjectId: Int, name: String, onResult: (Int) -> Unit) {
    scope.launch { addTopicAndLoadGrades(api, currentTeacher, subjectId, name, onResult, hasDataChanged, scope, isGradesLoading, gradesData) }
}
