/*
 * Sends a negative record with a reason for one student, using the same sequence as submitGrade.
 * It sets busy and clears the message, calls addNegative, writes message and success from the
 * result pair, and clears busy. Marking data changed, bumping the counter and reloading through
 * loadNegative happen only on success.
 */
package com.belvevio.belvevio

import com.belvevio.belvevio.models.AddNegativeRequest
import com.belvevio.belvevio.models.NegativeFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

internal suspend fun submitNegative(api: TeacherApiService, currentTeacher: TeacherResponse, studentId: Int, reason: String, isSubmittingNegative: androidx.compose.runtime.MutableState<Boolean>, negativeMessage: androidx.compose.runtime.MutableState<String?>, negativeSuccess: androidx.compose.runtime.MutableState<Boolean>, negativeIsDelete: androidx.compose.runtime.MutableState<Boolean>, hasDataChanged: androidx.compose.runtime.MutableState<Boolean>, negativeSubmitCounter: androidx.compose.runtime.MutableState<Int>, scope: CoroutineScope, isNegativeLoading: androidx.compose.runtime.MutableState<Boolean>, negativeData: androidx.compose.runtime.MutableState<NegativeFormData?>) {
    isSubmittingNegative.value = true
    negativeMessage.value = null
    val (success, msg) = api.addNegative(AddNegativeRequest(teacher_id = currentTeacher.id, student_id = studentId, reason = reason))
    negativeMessage.value = msg
    negativeSuccess.value = success
    // False marks the outcome as an add, in contrast to deleteNegative, which sets the same state
    // true.
    negativeIsDelete.value = false
    isSubmittingNegative.value = false
    if (success) {
        hasDataChanged.value = true
        // For example, the counter goes from 0 to 1 after the first successful submit.
        negativeSubmitCounter.value = negativeSubmitCounter.value + 1
        loadNegative(scope, api, isNegativeLoading, negativeData, currentTeacher.id)
    }
}
