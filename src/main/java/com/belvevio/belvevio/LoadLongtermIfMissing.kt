/*
 * Calls loadLongterm only while no long-term data is held, so repeated calls do not refetch data
 * that is already loaded.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.LongtermFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun loadLongtermIfMissing(
    currentTeacher: TeacherResponse, longtermData: MutableState<LongtermFormData?>,
    scope: CoroutineScope, api: TeacherApiService, isLongtermLoading: MutableState<Boolean>
) {
    if (longtermData.value == null) {
        // Passes the teacher id along with the shared loading flag and the target state.
        loadLongterm(scope, api, isLongtermLoading, longtermData, currentTeacher.id, 0)
    }
}
