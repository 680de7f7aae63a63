/*
 * Holds the fields sent to register a teacher; only class_suffix may be null.
 */
package com.belvevio.belvevio.models

data class TeacherRegisterRequest(
    val teacher_name: String,
    val username: String,
    val password: String,
    val school_name: String,
    val grade_level: String,
    val class_suffix: String?,
    val license_code: String
)
