/*
 * Grades one student's answer to one exam question; action defaults to "submit_grade".
 */
package com.belvevio.belvevio.network

data class SubmitGradeRequest(
    val action: String = "submit_grade",
    val teacher_id: Int,
    val exam_id: Int,
    val student_id: Int,
    val question_id: Int,
    val score_fraction: Float
)
