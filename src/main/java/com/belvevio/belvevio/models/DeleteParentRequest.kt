/*
 * Pairs `teacher_id` with `record_id`; `action` defaults to "delete" unless overridden.
 */
package com.belvevio.belvevio.models

data class DeleteParentRequest(
    val action: String = "delete",
    val teacher_id: Int,
    val record_id: Int
)
