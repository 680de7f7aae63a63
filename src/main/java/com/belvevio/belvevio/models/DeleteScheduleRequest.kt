/*
 * Carries the teacher and schedule ids; the action defaults to "delete".
 */
package com.belvevio.belvevio.models

data class DeleteScheduleRequest(
    val action: String = "delete",
    val teacher_id: Int,
    val schedule_id: Int
)
