/*
 * Fetches negative records for the current teacher through loadNegative only while none are held,
 * so a non-null negativeData is kept and no request is made.
 */
package com.belvevio.belvevio

import com.belvevio.belvevio.models.NegativeFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

internal suspend fun loadNegativeIfMissing(currentTeacher: TeacherResponse, negativeData: androidx.compose.runtime.MutableState<NegativeFormData?>, scope: CoroutineScope, api: TeacherApiService, isNegativeLoading: androidx.compose.runtime.MutableState<Boolean>) {
    if (negativeData.value == null) {
        loadNegative(scope, api, isNegativeLoading, negativeData, currentTeacher.id)
    }
}
