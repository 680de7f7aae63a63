/*
 * Payload for copying an exam; action defaults to "duplicate".
 */
package com.belvevio.belvevio.network

data class DuplicateExamRequest(
    val action: String = "duplicate",
    val teacher_id: Int,
    val source_exam_id: Int,
    val new_title: String,
    val new_start_time: String
)
