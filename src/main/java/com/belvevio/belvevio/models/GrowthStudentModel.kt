/*
 * Gson fills one student's growth record from JSON, and subjects holds one detail per subject;
 * Kotlin callers that omit subjects get an empty list.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class GrowthStudentModel(
    @SerializedName("student_id")   val studentId   : Int,
    @SerializedName("student_name") val studentName : String,
    @SerializedName("class_name")   val className   : String,
    @SerializedName("subjects")     val subjects    : List<GrowthSubjectDetail> = emptyList()
)
