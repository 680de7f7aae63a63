/*
 * Gson reads one announcement into this class, mapping snake_case JSON keys to camelCase
 * properties.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class AnnouncementItem(
    @SerializedName("id") val id: Int,
    @SerializedName("class_name") val className: String,
    @SerializedName("message_text") val messageText: String,
    @SerializedName("date") val date: String
)
