/*
 * Pairs `teacher_id` with `pacing_id`; `action` defaults to "delete" unless overridden.
 */
package com.belvevio.belvevio.models

data class DeletePacingRequest(
    val action: String = "delete",
    val teacher_id: Int,
    val pacing_id: Int
)
