package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/** One subject × class pair. */
data class ScheduleSubjectItem(
    @SerializedName("id")
    val id: Int,

    @SerializedName("subject_name")
    val subjectName: String,

    @SerializedName("class_name")
    val className: String
)
