/*
 * Calls loadEffort only when no effort data is held yet, so once a value is stored, later calls
 * reuse it instead of fetching again.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.EffortFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

fun loadEffortIfMissing(
    currentTeacher: TeacherResponse,
    effortData: MutableState<EffortFormData?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isEffortLoading: MutableState<Boolean>
) {
    // Only null counts as missing; any non-null value, even one loaded for an earlier teacher,
    // blocks the reload.
    if (effortData.value == null) {
        loadEffort(
            scope = scope,
            api = api,
            isEffortLoading = isEffortLoading,
            effortData = effortData,
            teacherId = currentTeacher.id
        )
    }
}
