/*
 * Starts a grades load only when no grade data is held yet, so data already loaded is kept and no
 * extra request is made. Both overloads run the same check and call.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

fun loadGradesIfMissing(
    currentTeacher: TeacherResponse,
    gradesData: MutableState<GradeFormData?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isGradesLoading: MutableState<Boolean>
) {
    if (gradesData.value == null) {
        loadGrades(scope, api, isGradesLoading, gradesData, currentTeacher.id)
    }
}

/**
 * This suspend overload takes the same arguments in a different order. Callers must match that
 * order, because the types alone do not choose between the overloads.
 */
suspend fun loadGradesIfMissing(
    scope: CoroutineScope,
    api: TeacherApiService,
    isGradesLoading: MutableState<Boolean>,
    gradesData: MutableState<GradeFormData?>,
    currentTeacher: TeacherResponse
) {
    if (gradesData.value == null) {
        loadGrades(scope, api, isGradesLoading, gradesData, currentTeacher.id)
    }
}
