/*
 * Gson-mapped record of one grade given to a student on a topic.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * gradeLevel and gradeDate are plain strings, so sorting or comparing them needs parsing by the
 * caller.
 */
data class TeacherGradeItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("student_name")
    val studentName: String,
    @SerializedName("subject_name")
    val subjectName: String,
    @SerializedName("topic_name")
    val topicName: String,
    @SerializedName("grade_level")
    val gradeLevel: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("grade_date")
    val gradeDate: String
)
