/*
 * Gson fills one subject from JSON by its snake_case keys; classId and className place the subject
 * in a class.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class FormDataSubject(
    @SerializedName("id")           val id         : Int,
    @SerializedName("subject_name") val subjectName: String,
    @SerializedName("class_id")     val classId    : Int,
    @SerializedName("class_name")   val className  : String
)
