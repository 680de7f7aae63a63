/*
 * Deletes a parent interaction record via the API and, only on success, flags changed data, sets a
 * fixed success message with the delete and success flags, then reloads the parents list.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.ParentsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun deleteParentInteractionAction(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    recordId: Int,
    hasDataChanged: MutableState<Boolean>,
    parentMessage: MutableState<String?>,
    parentIsDelete: MutableState<Boolean>,
    parentSuccess: MutableState<Boolean>,
    scope: CoroutineScope,
    isParentsLoading: MutableState<Boolean>,
    parentsData: MutableState<ParentsFormData?>,
) {
    val success = api.deleteParentInteraction(currentTeacher.id, recordId)
    // A failed delete leaves every passed state untouched, including any earlier message.
    if (success) {
        hasDataChanged.value = true
        parentMessage.value = "✅ سابقه ارتباط با موفقیت حذف شد"
        // Distinguishes this outcome from a meeting confirmation.
        parentIsDelete.value = true
        parentSuccess.value = true
        loadParents(scope, api, isParentsLoading, parentsData, currentTeacher.id)
    }
}
