/*
 * Pairs `teacher_id` with `log_id`; `action` defaults to "delete" unless overridden.
 */
package com.belvevio.belvevio.models

data class DeleteEffortRequest(
    val action: String = "delete",
    val teacher_id: Int,
    val log_id: Int
)
