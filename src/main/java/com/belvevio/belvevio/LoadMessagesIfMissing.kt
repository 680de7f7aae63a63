/*
 * Loads messages lazily. loadMessages is called only while messagesData is still null, so calls
 * after the data is filled do nothing.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.MessagesFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

fun loadMessagesIfMissing(
    scope: CoroutineScope,
    api: TeacherApiService,
    currentTeacher: TeacherResponse,
    isMessagesLoading: MutableState<Boolean>,
    messagesData: MutableState<MessagesFormData?>
) {
    if (messagesData.value == null) loadMessages(scope, api, isMessagesLoading, messagesData, currentTeacher.id)
}
