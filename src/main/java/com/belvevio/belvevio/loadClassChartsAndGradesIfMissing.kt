/*
 * Starts loading a teacher's class charts and grades, each only if its state is still null. The
 * two checks are independent, so one set can be fetched while the other, already present, is
 * skipped.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.ClassChartsFormData
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

/**
 * تابع کمکی برای اطمینان از وجود نمودارهای کلاس و نمرات.
 */
fun loadClassChartsAndGradesIfMissing(
        currentTeacher: TeacherResponse,
        classChartsData: MutableState<ClassChartsFormData?>,
        scope: CoroutineScope,
        api: TeacherApiService,
        isClassChartsLoading: MutableState<Boolean>,
        gradesData: MutableState<GradeFormData?>,
        isGradesLoading: MutableState<Boolean>
) {
    // When both states are null, both loaders are called from the same scope, charts first and
    // then grades.
    if (classChartsData.value == null) {
        loadClassCharts(scope, api, isClassChartsLoading, classChartsData, currentTeacher.id)
    }
    // This check runs whether or not the charts load was started above.
    if (gradesData.value == null) {
        loadGrades(scope, api, isGradesLoading, gradesData, currentTeacher.id)
    }
}
