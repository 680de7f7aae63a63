/*
 * Pairs `teacher_id` with `grade_id`; `action` defaults to "delete" unless overridden.
 */
package com.belvevio.belvevio.models

data class DeleteGradeRequest(
    val action: String = "delete",
    val teacher_id: Int,
    val grade_id: Int
)
