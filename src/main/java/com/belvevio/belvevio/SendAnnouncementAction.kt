/*
 * Sends an announcement to one class through the API, marking the submission busy while the call
 * runs, then publishing the server's result message and success flag. Only a successful send flags
 * changed data and reloads the messages list.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.MessagesFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun sendAnnouncementAction(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    classId: Int,
    message: String,
    isSubmittingAnnouncement: MutableState<Boolean>,
    announcementMessage: MutableState<String?>,
    announcementSuccess: MutableState<Boolean>,
    announcementIsDelete: MutableState<Boolean>,
    hasDataChanged: MutableState<Boolean>,
    scope: CoroutineScope,
    isMessagesLoading: MutableState<Boolean>,
    messagesData: MutableState<MessagesFormData?>,
) {
    isSubmittingAnnouncement.value = true
    // Clears the previous result so no stale message shows during the submit.
    announcementMessage.value = null
    val (success, resultMsg) = api.sendAnnouncement(
        currentTeacher.id,
        classId,
        message,
    )
    announcementMessage.value = resultMsg
    announcementSuccess.value = success
    // False marks this result as a send, not a deletion.
    announcementIsDelete.value = false
    isSubmittingAnnouncement.value = false
    if (success) {
        hasDataChanged.value = true
        loadMessages(scope, api, isMessagesLoading, messagesData, currentTeacher.id)
    }
}
