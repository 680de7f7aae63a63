/*
 * Maps one schedule entry from JSON, keeping timeText as a single string rather than parsed times.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class ScheduleItem(
    @SerializedName("bell_name") val bellName: String,
    @SerializedName("subject_name") val subjectName: String,
    @SerializedName("class_name") val className: String,
    @SerializedName("time_text") val timeText: String
)
