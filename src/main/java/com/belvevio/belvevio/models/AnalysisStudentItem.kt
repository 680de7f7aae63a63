/*
 * Gson maps the JSON keys id and student_name onto one student's numeric id and name.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class AnalysisStudentItem(
    @SerializedName("id") val id: Int,
    @SerializedName("student_name") val studentName: String
)
