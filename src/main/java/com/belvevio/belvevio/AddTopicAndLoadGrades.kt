/*
 * Adds a topic to the current teacher's subject through the API. On success it marks the data as
 * changed, asks loadGrades to refresh the grades state, and passes the new topic id to onResult.
 * Any failure passes -1 instead.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun addTopicAndLoadGrades(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    subjectId: Int,
    name: String,
    onResult: (Int) -> Unit,
    hasDataChanged: MutableState<Boolean>,
    scope: CoroutineScope,
    isGradesLoading: MutableState<Boolean>,
    gradesData: MutableState<GradeFormData?>
) {
    // Only the first component of the result is used, and a null value counts as failure.
    val (data, _) = api.addTopic(currentTeacher.id, subjectId, name)
    if (data?.success == true) {
        hasDataChanged.value = true
        loadGrades(scope, api, isGradesLoading, gradesData, currentTeacher.id)
        onResult(data.id)
    } else {
        onResult(-1)
    }
}
