/*
 * Gson reads one form payload into this record: the today_shamsi string plus the student, subject,
 * topic and grade lists, kept exactly as sent.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class GradeFormData(
    @SerializedName("today_shamsi") val todayShamsi : String,
    @SerializedName("students")     val students    : List<FormDataStudent>,
    @SerializedName("subjects")     val subjects    : List<FormDataSubject>,
    @SerializedName("topics")       val topics      : List<FormDataTopic>,
    @SerializedName("grades")       val grades      : List<TeacherGradeItem>
)
