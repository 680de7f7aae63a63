/*
 * Maps one student's report JSON onto camelCase properties, with Gson's SerializedName naming each
 * snake_case key.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * Per-subject results arrive nested in subjects, with one ReportSubjectModel for each subject.
 */
data class ReportStudentModel(
    @SerializedName("student_id") val studentId: Int,
    @SerializedName("student_name") val studentName: String,
    @SerializedName("national_id") val nationalId: String,
    @SerializedName("class_name") val className: String,
    @SerializedName("grade") val grade: String,
    @SerializedName("school_name") val schoolName: String,
    @SerializedName("subjects") val subjects: List<ReportSubjectModel>
)
