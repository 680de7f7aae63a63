/*
 * Gson-mapped record of one teacher exam and its counts.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * startTime stays a raw string and examDuration a bare Int, so callers must parse and interpret
 * them.
 */
data class TeacherExamItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("exam_title")
    val examTitle: String,
    @SerializedName("subject_name")
    val subjectName: String,
    @SerializedName("class_name")
    val className: String,
    @SerializedName("exam_duration")
    val examDuration: Int,
    @SerializedName("start_time")
    val startTime: String,
    @SerializedName("question_count")
    val questionCount: Int,
    @SerializedName("participants")
    val participants: Int
)
