/*
 * Asks to duplicate source_exam_id for teacher_id under new_title and new_start_time.
 */
package com.belvevio.belvevio.models

data class DuplicateExamRequest(
    val action: String = "duplicate",
    val teacher_id: Int,
    val source_exam_id: Int,
    val new_title: String,
    val new_start_time: String
)
