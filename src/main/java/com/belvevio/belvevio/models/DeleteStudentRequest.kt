/*
 * Carries the teacher and student ids; the action defaults to "delete".
 */
package com.belvevio.belvevio.models

data class DeleteStudentRequest(
    val action: String = "delete",
    val teacher_id: Int,
    val student_id: Int
)
