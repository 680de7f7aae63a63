/*
 * Gson maps these keys into one log entry: its id, the student and subject names, a reason and a
 * date string.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class EffortLogItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("student_name")
    val studentName: String,
    @SerializedName("subject_name")
    val subjectName: String,
    @SerializedName("reason")
    val reason: String,
    @SerializedName("log_date")
    val logDate: String
)
