/*
 * Holds a teacher, weekday, bell name and subject, with the action field defaulting to "add".
 */
package com.belvevio.belvevio.models

data class AddScheduleRequest(
    val action: String = "add",
    val teacher_id: Int,
    val day_of_week: String,
    val bell_name: String,
    val subject_id: Int
)
