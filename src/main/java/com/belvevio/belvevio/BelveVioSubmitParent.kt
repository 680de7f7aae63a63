/*
 * Records a parent interaction of a given type and message for one student, using the same state
 * sequence as the other submit functions. It turns busy on and clears the message, calls
 * addParentInteraction, publishes its message and flag, and turns busy off. Only a successful
 * result marks data changed, bumps parentSubmitCounter and reloads parents through loadParents.
 */
package com.belvevio.belvevio

import com.belvevio.belvevio.models.AddParentInteractionRequest
import com.belvevio.belvevio.models.ParentsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

internal suspend fun submitParent(api: TeacherApiService, currentTeacher: TeacherResponse, studentId: Int, type: String, message: String, isSubmittingParent: androidx.compose.runtime.MutableState<Boolean>, parentMessage: androidx.compose.runtime.MutableState<String?>, parentSuccess: androidx.compose.runtime.MutableState<Boolean>, parentIsDelete: androidx.compose.runtime.MutableState<Boolean>, hasDataChanged: androidx.compose.runtime.MutableState<Boolean>, parentSubmitCounter: androidx.compose.runtime.MutableState<Int>, scope: CoroutineScope, isParentsLoading: androidx.compose.runtime.MutableState<Boolean>, parentsData: androidx.compose.runtime.MutableState<ParentsFormData?>) {
    isSubmittingParent.value = true
    parentMessage.value = null
    // type and message are passed unchanged as interaction_type and message_content, with no check
    // for empty text here.
    val (success, msg) = api.addParentInteraction(AddParentInteractionRequest(teacher_id = currentTeacher.id, student_id = studentId, interaction_type = type, message_content = message))
    parentMessage.value = msg
    parentSuccess.value = success
    parentIsDelete.value = false
    isSubmittingParent.value = false
    // A failed call leaves hasDataChanged, the counter and parentsData as they were.
    if (success) {
        hasDataChanged.value = true
        parentSubmitCounter.value = parentSubmitCounter.value + 1
        loadParents(scope, api, isParentsLoading, parentsData, currentTeacher.id)
    }
}
