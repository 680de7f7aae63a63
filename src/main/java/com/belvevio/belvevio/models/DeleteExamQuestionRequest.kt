/*
 * Pairs `teacher_id` with `question_id`; `action` defaults to "delete" unless overridden.
 */
package com.belvevio.belvevio.models

data class DeleteExamQuestionRequest(
    val action: String = "delete",
    val teacher_id: Int,
    val question_id: Int
)
