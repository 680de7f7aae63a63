/*
 * Starts a warnings load for the current teacher only when the shared warnings state is null,
 * passing the teacher's id and loading flag to loadWarnings.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.models.WarningsFormData
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

fun loadWarningsIfMissing(
    currentTeacher: TeacherResponse,
    warningsData: MutableState<WarningsFormData?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isWarningsLoading: MutableState<Boolean>
) {
    // Any non-null value, even an empty one, is kept as is.
    if (warningsData.value == null) {
        loadWarnings(scope, api, isWarningsLoading, warningsData, currentTeacher.id)
    }
}
