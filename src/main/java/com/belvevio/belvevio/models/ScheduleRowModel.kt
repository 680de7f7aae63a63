/*
 * Holds one schedule entry parsed by Gson, pairing a day and bell name with a subject and class.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * Each property is filled from the JSON key in its annotation, not from the property name.
 */
data class ScheduleRowModel(
    @SerializedName("id")
    val id: Int,

    @SerializedName("day_of_week")
    val dayOfWeek: String,

    @SerializedName("bell_name")
    val bellName: String,

    @SerializedName("subject_id")
    val subjectId: Int,

    @SerializedName("subject_name")
    val subjectName: String,

    @SerializedName("class_name")
    val className: String
)
