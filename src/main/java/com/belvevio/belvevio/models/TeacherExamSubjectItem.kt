/*
 * Gson-mapped pairing of a subject id with subject and class display names.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class TeacherExamSubjectItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("subject_name")
    val subjectName: String,
    @SerializedName("class_name")
    val className: String
)
