package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.NegativeFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The discipline section's loader and the scaffold's callbacks: each one starts its work in the
// screen's coroutine scope and returns at once.

/** Fetches the negative-records form; a failed fetch leaves null, which the screen shows as an error. */
fun loadNegative(scope: CoroutineScope, api: TeacherApiService, isNegativeLoading: MutableState<Boolean>, negativeData: MutableState<NegativeFormData?>, teacherId: Int) {
    scope.launch {
        isNegativeLoading.value = true
        negativeData.value = api.getNegativeData(teacherId)
        isNegativeLoading.value = false
    }
}

internal fun submitNegative(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, isSubmittingNegative: MutableState<Boolean>, negativeMessage: MutableState<String?>, negativeSuccess: MutableState<Boolean>, negativeIsDelete: MutableState<Boolean>, hasDataChanged: MutableState<Boolean>, negativeSubmitCounter: MutableState<Int>, isNegativeLoading: MutableState<Boolean>, negativeData: MutableState<NegativeFormData?>, studentId: Int, reason: String) {
    scope.launch { submitNegative(api, currentTeacher, studentId, reason, isSubmittingNegative, negativeMessage, negativeSuccess, negativeIsDelete, hasDataChanged, negativeSubmitCounter, scope, isNegativeLoading, negativeData) }
}

internal fun deleteNegative(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, hasDataChanged: MutableState<Boolean>, negativeMessage: MutableState<String?>, negativeIsDelete: MutableState<Boolean>, negativeSuccess: MutableState<Boolean>, isNegativeLoading: MutableState<Boolean>, negativeData: MutableState<NegativeFormData?>, recordId: Int) {
    scope.launch { deleteNegative(api, currentTeacher, recordId, hasDataChanged, negativeMessage, negativeIsDelete, negativeSuccess, scope, isNegativeLoading, negativeData) }
}
