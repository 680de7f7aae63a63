/*
 * Holds a teacher, subject name and class, with the action field defaulting to "add".
 */
package com.belvevio.belvevio.models

data class AddSubjectRequest(
    val action: String = "add",
    val teacher_id: Int,
    val subject_name: String,
    val class_id: Int
)
