/*
 * Deletes one material through the API. Only on success does it flag the data as changed, set a
 * success message and the delete and success flags, and then reload the materials for the same
 * teacher. On failure no state is touched, so any earlier message stays as it was.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.MaterialsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun materialDeleteAction(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    matId: Int,
    hasDataChanged: MutableState<Boolean>,
    materialMessage: MutableState<String?>,
    materialIsDelete: MutableState<Boolean>,
    materialSuccess: MutableState<Boolean>,
    scope: CoroutineScope,
    isMaterialsLoading: MutableState<Boolean>,
    materialsData: MutableState<MaterialsFormData?>
) {
    // deleteMaterial gives a plain Boolean here, so there is no server message to show when the
    // delete fails.
    val deleteOk = api.deleteMaterial(currentTeacher.id, matId)

    if (deleteOk) {
        hasDataChanged.value = true
        materialMessage.value = "✅ فایل با موفقیت حذف شد"
        materialIsDelete.value = true
        materialSuccess.value = true
        // Runs after the flags are set and reuses the caller's scope and loading flag.
        loadMaterials(scope, api, isMaterialsLoading, materialsData, currentTeacher.id)
    }

}
