/*
 * Fetches the parents list only when no data is held yet.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.ParentsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun loadParentsIfMissingAction(
    currentTeacher: TeacherResponse,
    parentsData: MutableState<ParentsFormData?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isParentsLoading: MutableState<Boolean>,
) {
    // A null value means no load has filled the state yet; any non-null value, even one holding no
    // records, skips the fetch.
    if (parentsData.value == null) {
        loadParents(scope, api, isParentsLoading, parentsData, currentTeacher.id)
    }
}
