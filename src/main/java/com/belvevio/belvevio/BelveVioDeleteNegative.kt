/*
 * Removes one negative record for the current teacher through the API. Shared form state is
 * updated and the negative list reloaded through loadNegative only when the API reports the record
 * deleted. On a false result none of the passed states are touched, so any earlier message stays
 * shown.
 */
package com.belvevio.belvevio

import com.belvevio.belvevio.models.NegativeFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

internal suspend fun deleteNegative(api: TeacherApiService, currentTeacher: TeacherResponse, recordId: Int, hasDataChanged: androidx.compose.runtime.MutableState<Boolean>, negativeMessage: androidx.compose.runtime.MutableState<String?>, negativeIsDelete: androidx.compose.runtime.MutableState<Boolean>, negativeSuccess: androidx.compose.runtime.MutableState<Boolean>, scope: CoroutineScope, isNegativeLoading: androidx.compose.runtime.MutableState<Boolean>, negativeData: androidx.compose.runtime.MutableState<NegativeFormData?>) {
    val deleted = api.deleteNegative(currentTeacher.id, recordId)
    if (deleted) {
        hasDataChanged.value = true
        negativeMessage.value = "\u2705 \u0646\u0645\u0631\u0647 \u0645\u0646\u0641\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062d\u0630\u0641 \u0634\u062f"
        // True marks this success as a deletion rather than an add, since submitNegative writes
        // false to the same state.
        negativeIsDelete.value = true
        negativeSuccess.value = true
        loadNegative(scope, api, isNegativeLoading, negativeData, currentTeacher.id)
    }
}
