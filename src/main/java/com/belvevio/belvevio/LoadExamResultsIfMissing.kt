/*
 * Calls loadExamResults with the teacher's id and the open exam id, passing along the caller's
 * scope and the state it fills, but only when no results are held yet.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.ExamResultsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

fun loadExamResultsIfMissing(
    currentTeacher: TeacherResponse,
    examResultsData: MutableState<ExamResultsFormData?>,
    openResultsExamId: MutableState<Int?>,
    scope: CoroutineScope,
    api: TeacherApiService
) {
    // Data that is already loaded is kept, even if openResultsExamId now points to another exam.
    if (examResultsData.value == null) {
        loadExamResults(
            scope,
            api,
            examResultsData,
            currentTeacher.id,
            openResultsExamId.value
        )
    }
}
