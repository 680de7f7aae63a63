/*
 * Records one interaction tied to a student by id and name, keeping its type, message text, date
 * and time as strings from the JSON.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class ParentInteractionItem(
    @SerializedName("id") val id: Int,
    @SerializedName("student_id") val studentId: Int,
    @SerializedName("student_name") val studentName: String,
    @SerializedName("type") val type: String,
    @SerializedName("message_content") val messageContent: String,
    @SerializedName("persian_date") val persianDate: String,
    @SerializedName("time_str") val timeStr: String
)
