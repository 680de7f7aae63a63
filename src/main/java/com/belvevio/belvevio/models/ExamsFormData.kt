/*
 * Holds the exam list and the subject list, both read from one JSON object.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class ExamsFormData(
    @SerializedName("exams") val exams: List<TeacherExamItem>,
    @SerializedName("subjects") val subjects: List<TeacherExamSubjectItem>
)
