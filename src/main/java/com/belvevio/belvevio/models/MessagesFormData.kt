/*
 * Gson maps one JSON object's classes and messages arrays into MessageClassItem and
 * AnnouncementItem lists.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class MessagesFormData(
    @SerializedName("classes")
    val classes: List<MessageClassItem>,
    @SerializedName("messages")
    val messages: List<AnnouncementItem>
)
