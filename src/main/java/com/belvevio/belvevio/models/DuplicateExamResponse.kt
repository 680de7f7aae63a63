/*
 * Result of a duplicate call; message and exam_id are both nullable.
 */
package com.belvevio.belvevio.models

data class DuplicateExamResponse(
    val success: Boolean,
    val message: String?,
    val exam_id: Int?
)
