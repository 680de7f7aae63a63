/*
 * Adds a topic under a subject through the API. On success it marks the data as changed, asks
 * loadMaterials to refresh materialsData, and passes the server's topic id to onComplete.
 * Otherwise it passes -1.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.MaterialsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun addTopicAndLoadMaterials(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    subjectId: Int,
    topicName: String,
    onComplete: (Int) -> Unit,
    hasDataChanged: MutableState<Boolean>,
    scope: CoroutineScope,
    isMaterialsLoading: MutableState<Boolean>,
    materialsData: MutableState<MaterialsFormData?>
) {
    val (data, _) = api.addTopic(currentTeacher.id, subjectId, topicName)
    if (data?.success == true) {
        hasDataChanged.value = true
        loadMaterials(scope, api, isMaterialsLoading, materialsData, currentTeacher.id)
        onComplete(data.id)
    } else {
        // -1 is the failure value, and it covers both a null response and success being false.
        onComplete(-1)
    }
}
