/*
 * Holds the fields for creating an exam; `action` defaults to "create" unless overridden.
 */
package com.belvevio.belvevio.models

data class CreateExamRequest(
    val action: String = "create",
    val teacher_id: Int,
    val subject_id: Int,
    val exam_title: String,
    val exam_duration: Int,
    val start_time: String
)
