/*
 * Starts loading the analysis for the given teacher, but only while no analysis data is held yet.
 * The teacher's id, the scope, the API and the loading flag are passed on to loadAnalysis.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.AnalysisFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

/**
 * تابع کمکی برای اطمینان از وجود تحلیل‌ها.
 */
fun loadAnalysisIfMissing(
        currentTeacher: TeacherResponse,
        analysisData: MutableState<AnalysisFormData?>,
        scope: CoroutineScope,
        api: TeacherApiService,
        isAnalysisLoading: MutableState<Boolean>
) {
    // A null value means nothing has been loaded yet. Once any value is set, including by an
    // earlier call, this function does nothing.
    if (analysisData.value == null) {
        loadAnalysis(scope, api, isAnalysisLoading, analysisData, currentTeacher.id, 0)
    }
}
