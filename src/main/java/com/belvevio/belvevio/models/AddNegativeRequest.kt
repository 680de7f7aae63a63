package com.belvevio.belvevio.models

/**
 * Request model for adding a negative remark
 */
data class AddNegativeRequest(
    val action: String = "add",
    val teacher_id: Int,
    val student_id: Int,
    val reason: String
)
