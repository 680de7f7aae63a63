/*
 * Describes one subject row for one class, parsed by Gson from snake_case JSON keys.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * hasGrades is read straight from the payload, so nothing here computes it from grade data.
 */
data class SubjectRowModel(
    @SerializedName("id")
    val id: Int,

    @SerializedName("subject_name")
    val subjectName: String,

    @SerializedName("class_id")
    val classId: Int,

    @SerializedName("class_name")
    val className: String,

    @SerializedName("has_grades")
    val hasGrades: Boolean   // True when grades already exist for this subject+class
)
