/*
 * Gson maps the JSON keys students, student_name and subjects onto these fields, giving a list of
 * student items, one student name and a list of subject data.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class AnalysisFormData(
    @SerializedName("students") val students: List<AnalysisStudentItem>,
    @SerializedName("student_name") val studentName: String,
    @SerializedName("subjects") val subjects: List<AnalysisSubjectData>
)
