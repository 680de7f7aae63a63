/*
 * Holds a teacher, student name, national ID, class and password, with the action field defaulting
 * to "add".
 */
package com.belvevio.belvevio.models

data class AddStudentRequest(
    val action: String = "add",
    val teacher_id: Int,
    val student_name: String,
    val national_id: String,
    val class_id: Int,
    val password: String
)
