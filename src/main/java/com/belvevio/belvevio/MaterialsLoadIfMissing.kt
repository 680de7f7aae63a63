/*
 * Calls loadMaterials for the teacher's id only when materialsData is null. This lets repeated
 * calls reuse whatever data is already held until it is set back to null.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.MaterialsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun loadMaterialsIfMissing(
    currentTeacher: TeacherResponse,
    materialsData: MutableState<MaterialsFormData?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isMaterialsLoading: MutableState<Boolean>
) {
    // A non-null but empty materials object counts as present and is not reloaded.
    if (materialsData.value == null) {
        loadMaterials(scope, api, isMaterialsLoading, materialsData, currentTeacher.id)
    }
}
