package com.belvevio.belvevio

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.MaterialsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Loader and callbacks of the assignments (materials) section: each one starts its work in the
// screen's coroutine scope and returns at once.

fun loadMaterials(scope: CoroutineScope, api: TeacherApiService, isMaterialsLoading: MutableState<Boolean>, materialsData: MutableState<MaterialsFormData?>, teacherId: Int) {
    scope.launch {
        isMaterialsLoading.value = true
        materialsData.value = api.getMaterialsData(teacherId)
        isMaterialsLoading.value = false
    }
}

/**
 * context and fileUri lead uploadMaterialFile's arguments, while this wrapper takes fileUri after
 * the states, so both must move together if either signature changes.
 */
internal fun uploadMaterial(scope: CoroutineScope, context: Context, api: TeacherApiService, currentTeacher: TeacherResponse, isUploadingMaterial: MutableState<Boolean>, materialMessage: MutableState<String?>, materialSuccess: MutableState<Boolean>, materialIsDelete: MutableState<Boolean>, hasDataChanged: MutableState<Boolean>, materialSubmitCounter: MutableState<Int>, isMaterialsLoading: MutableState<Boolean>, materialsData: MutableState<MaterialsFormData?>, fileUri: Uri, subjectId: Int, topicId: Int, type: String, title: String, desc: String) {
    scope.launch { uploadMaterialFile(context, fileUri, api, currentTeacher, subjectId, topicId, type, title, desc, isUploadingMaterial, materialMessage, materialSuccess, materialIsDelete, hasDataChanged, materialSubmitCounter, scope, isMaterialsLoading, materialsData) }
}

/**
 * The scaffold's "updateMaterial" adds a topic. onComplete is forwarded to addTopicAndLoadMaterials
 * before the states, and scope follows hasDataChanged.
 */
internal fun updateMaterial(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, hasDataChanged: MutableState<Boolean>, isMaterialsLoading: MutableState<Boolean>, materialsData: MutableState<MaterialsFormData?>, subjectId: Int, topicName: String, onComplete: (Int) -> Unit) {
    scope.launch { addTopicAndLoadMaterials(api, currentTeacher, subjectId, topicName, onComplete, hasDataChanged, scope, isMaterialsLoading, materialsData) }
}

internal fun deleteMaterial(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, hasDataChanged: MutableState<Boolean>, materialMessage: MutableState<String?>, materialIsDelete: MutableState<Boolean>, materialSuccess: MutableState<Boolean>, isMaterialsLoading: MutableState<Boolean>, materialsData: MutableState<MaterialsFormData?>, matId: Int) {
    scope.launch { materialDeleteAction(api, currentTeacher, matId, hasDataChanged, materialMessage, materialIsDelete, materialSuccess, scope, isMaterialsLoading, materialsData) }
}
