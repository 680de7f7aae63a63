/*
 * Starts a smart-growth load for the current teacher only when the shared state is still null,
 * passing the teacher's id and loading flag to loadSmartGrowth.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.SmartGrowthFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

fun loadSmartGrowthIfMissing(
    currentTeacher: TeacherResponse,
    smartGrowthData: MutableState<SmartGrowthFormData?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isSmartGrowthLoading: MutableState<Boolean>
) {
    // Any non-null value, even a form with no students, skips the reload.
    if (smartGrowthData.value == null) {
        loadSmartGrowth(scope, api, isSmartGrowthLoading, smartGrowthData, currentTeacher.id)
    }
}
