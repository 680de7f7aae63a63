package com.belvevio.belvevio.models

/**
 * Request model for adding a grade
 */
data class AddGradeRequest(
    val action: String = "add",
    val teacher_id: Int,
    val student_id: Int,
    val subject_id: Int,
    val topic_id: Int = 0,
    val grade_level: String,
    val description: String,
    val teacher_feedback: String = "",
    val grade_date: String
)
