/*
 * Deletes one grade through the API for the current teacher and, only when the call reports
 * success, sets the grade result state and reloads the grades list.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun deleteGradeAction(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    gradeId: Int,
    hasDataChanged: MutableState<Boolean>,
    gradeMessage: MutableState<String?>,
    gradeIsDelete: MutableState<Boolean>,
    gradeSuccess: MutableState<Boolean>,
    scope: CoroutineScope,
    isGradesLoading: MutableState<Boolean>,
    gradesData: MutableState<GradeFormData?>,
) {
    val success = api.deleteGrade(currentTeacher.id, gradeId)
    // On failure nothing is written: no message appears, and the old grades list stays.
    if (success) {
        hasDataChanged.value = true
        gradeMessage.value = "✅ نمره با موفقیت حذف شد"
        // Marks the result as a deletion.
        gradeIsDelete.value = true
        gradeSuccess.value = true
        loadGrades(scope, api, isGradesLoading, gradesData, currentTeacher.id)
    }
}
