/*
 * Calls loadSubjects for the teacher's id only when subjectsData is null. Once a list is held,
 * later calls are no-ops until the state is set back to null.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.SubjectsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun loadSubjectsIfMissing(
    currentTeacher: TeacherResponse,
    subjectsData: MutableState<SubjectsFormData?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isSubjectsLoading: MutableState<Boolean>
) {
    // Only null counts as missing, so an empty subjects object is kept as is.
    if (subjectsData.value == null) {
        loadSubjects(scope, api, isSubjectsLoading, subjectsData, currentTeacher.id)
    }
}
