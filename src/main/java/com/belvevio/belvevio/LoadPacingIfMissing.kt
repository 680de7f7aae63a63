/*
 * Starts a pacing fetch for the current teacher only while pacingData is still null, so calls made
 * after it holds a value do nothing.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.PacingFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

fun loadPacingIfMissing(
    currentTeacher: TeacherResponse,
    pacingData: MutableState<PacingFormData?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isPacingLoading: MutableState<Boolean>
) {
    // The check reads only pacingData; isPacingLoading is handed on to loadPacing without being
    // read here.
    if (pacingData.value == null) {
        loadPacing(
            scope, api, isPacingLoading,
        pacingData, currentTeacher.id)
    }
}
