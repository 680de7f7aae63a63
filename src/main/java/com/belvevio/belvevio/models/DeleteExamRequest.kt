/*
 * Pairs `teacher_id` with `exam_id`; `action` defaults to "delete" unless overridden.
 */
package com.belvevio.belvevio.models

data class DeleteExamRequest(
    val action: String = "delete",
    val teacher_id: Int,
    val exam_id: Int
)
