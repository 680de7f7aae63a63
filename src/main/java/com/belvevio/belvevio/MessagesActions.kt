package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.MessagesFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Loader and callbacks of the messages section: each one starts its work in the screen's coroutine
// scope and returns at once.

fun loadMessages(scope: CoroutineScope, api: TeacherApiService, isMessagesLoading: MutableState<Boolean>, messagesData: MutableState<MessagesFormData?>, teacherId: Int) {
    scope.launch {
        isMessagesLoading.value = true
        messagesData.value = api.getMessagesData(teacherId)
        isMessagesLoading.value = false
    }
}

internal fun sendAnnouncement(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, isSubmittingAnnouncement: MutableState<Boolean>, announcementMessage: MutableState<String?>, announcementSuccess: MutableState<Boolean>, announcementIsDelete: MutableState<Boolean>, hasDataChanged: MutableState<Boolean>, isMessagesLoading: MutableState<Boolean>, messagesData: MutableState<MessagesFormData?>, classId: Int, message: String) {
    // Here scope sits between hasDataChanged and isMessagesLoading, one place earlier than in the
    // eight-state wrappers.
    scope.launch { sendAnnouncementAction(api, currentTeacher, classId, message, isSubmittingAnnouncement, announcementMessage, announcementSuccess, announcementIsDelete, hasDataChanged, scope, isMessagesLoading, messagesData) }
}

internal fun deleteAnnouncement(scope: CoroutineScope, api: TeacherApiService, currentTeacher: TeacherResponse, hasDataChanged: MutableState<Boolean>, announcementMessage: MutableState<String?>, announcementIsDelete: MutableState<Boolean>, announcementSuccess: MutableState<Boolean>, isMessagesLoading: MutableState<Boolean>, messagesData: MutableState<MessagesFormData?>, msgId: Int) {
    scope.launch { deleteAnnouncementAndRefresh(api, currentTeacher, msgId, hasDataChanged, announcementMessage, announcementIsDelete, announcementSuccess, scope, isMessagesLoading, messagesData) }
}
