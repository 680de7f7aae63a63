/*
 * Reply to a duplicate request; message and exam_id default to null.
 */
package com.belvevio.belvevio.network

data class DuplicateExamResponse(
    val success: Boolean,
    val message: String? = null,
    val exam_id: Int? = null
)
