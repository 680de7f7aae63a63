package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

// The same loader as loadGradesIfMissing (LoadGradesIfMissing.kt), named after this file so the
// two don't clash.
fun gradesLoadIfMissing(
    currentTeacher: TeacherResponse,
    gradesData: MutableState<GradeFormData?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isGradesLoading: MutableState<Boolean>
) {
    // Fetches only while the state is still null. Any loaded value, including an empty one, is
    // kept, so set it to null to reload.
    if (gradesData.value == null) {
        loadGrades(scope, api, isGradesLoading, gradesData, currentTeacher.id)
    }
}
