/*
 * Confirms a parent meeting via the API and writes its success flag and message into the caller's
 * Compose state, flagging changed data only on success.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.ParentsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun confirmMeetingAction(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    recordId: Int,
    parentMessage: MutableState<String?>,
    parentSuccess: MutableState<Boolean>,
    parentIsDelete: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>,
    scope: CoroutineScope,
    isParentsLoading: MutableState<Boolean>,
    parentsData: MutableState<ParentsFormData?>,
) {
    // The server message is stored even on failure, so the UI can show why confirmation failed.
    val (success, message) = api.confirmMeeting(currentTeacher.id, recordId)
    parentMessage.value = message
    parentSuccess.value = success
    // False marks this outcome as a confirmation, not a deletion.
    parentIsDelete.value = false
    if (success) {
        hasDataChanged.value = true
    }
    // The reload runs after both success and failure.
    loadParents(scope, api, isParentsLoading, parentsData, currentTeacher.id)
}
