/*
 * Holds an add-absence request; action defaults to "add" unless given.
 */
package com.belvevio.belvevio.models

data class AddAbsenceRequest(
    val action: String = "add",
    val teacher_id: Int,
    val student_id: Int,
    val absence_date: String,
    val day_of_week: String
)
