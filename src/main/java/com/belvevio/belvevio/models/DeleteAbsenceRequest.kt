/*
 * Pairs `teacher_id` with `absence_id`; `action` defaults to "delete" unless overridden.
 */
package com.belvevio.belvevio.models

data class DeleteAbsenceRequest(
    val action: String = "delete",
    val teacher_id: Int,
    val absence_id: Int
)
