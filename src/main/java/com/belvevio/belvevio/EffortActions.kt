package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.EffortFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The effort-card section's loader and the scaffold's callbacks: each one starts its work in the
// screen's coroutine scope and returns at once.

/** Fetches the effort form; a failed fetch leaves null, which the screen shows as an error. */
fun loadEffort(scope: CoroutineScope, api: TeacherApiService, isEffortLoading: MutableState<Boolean>, effortData: MutableState<EffortFormData?>, teacherId: Int) {
    scope.launch {
        isEffortLoading.value = true
        effortData.value = api.getEffortData(teacherId)
        isEffortLoading.value = false
    }
}

/**
 * onResult takes three values and is forwarded to submitEffort ahead of all eight states.
 */
internal fun submitEffort(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, isSubmittingEffort: MutableState<Boolean>, effortMessage: MutableState<String?>, hasDataChanged: MutableState<Boolean>, effortSuccess: MutableState<Boolean>, effortIsDelete: MutableState<Boolean>, effortSubmitCounter: MutableState<Int>, isEffortLoading: MutableState<Boolean>, effortData: MutableState<EffortFormData?>, studentId: Int, subjectId: Int, reason: String, onResult: (Boolean, String, Boolean) -> Unit) {
    scope.launch { submitEffort(api, currentTeacher, studentId, subjectId, reason, onResult, isSubmittingEffort, effortMessage, hasDataChanged, effortSuccess, effortIsDelete, effortSubmitCounter, scope, isEffortLoading, effortData) }
}

internal fun deleteEffort(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, hasDataChanged: MutableState<Boolean>, effortMessage: MutableState<String?>, effortIsDelete: MutableState<Boolean>, effortSuccess: MutableState<Boolean>, isEffortLoading: MutableState<Boolean>, effortData: MutableState<EffortFormData?>, logId: Int) {
    scope.launch { removeEffort(api, currentTeacher, logId, hasDataChanged, effortMessage, effortIsDelete, effortSuccess, scope, isEffortLoading, effortData) }
}
