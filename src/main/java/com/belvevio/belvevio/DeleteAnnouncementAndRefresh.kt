/*
 * Deletes one announcement for the current teacher. Only when the API returns true does it set the
 * shared flags a screen can read to show a deletion success message, and then it asks loadMessages
 * to refresh messagesData.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.MessagesFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

suspend fun deleteAnnouncementAndRefresh(
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    msgId: Int,
    hasDataChanged: MutableState<Boolean>,
    announcementMessage: MutableState<String?>,
    announcementIsDelete: MutableState<Boolean>,
    announcementSuccess: MutableState<Boolean>,
    scope: CoroutineScope,
    isMessagesLoading: MutableState<Boolean>,
    messagesData: MutableState<MessagesFormData?>
) {
    val ok = api.deleteAnnouncement(currentTeacher.id, msgId)
    // When the deletion fails, no state is touched, so no error message is shown and earlier
    // message flags keep their values.
    if (ok) {
        hasDataChanged.value = true
        announcementMessage.value = "✅ اطلاعیه با موفقیت حذف شد"
        announcementIsDelete.value = true
        announcementSuccess.value = true
        loadMessages(scope, api, isMessagesLoading, messagesData, currentTeacher.id)
    }
}
