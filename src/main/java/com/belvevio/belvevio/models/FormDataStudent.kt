/*
 * Gson fills one student from JSON by its snake_case keys; classId and className tie the student
 * to a class.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class FormDataStudent(
    @SerializedName("id")           val id       : Int,
    @SerializedName("student_name") val studentName: String,
    @SerializedName("class_id")     val classId  : Int,
    @SerializedName("class_name")   val className: String
)
