package com.belvevio.belvevio.models

/**
 * Request model for adding a parent interaction
 */
data class AddParentInteractionRequest(
    val action: String = "add",
    val teacher_id: Int,
    val student_id: Int,
    val interaction_type: String,
    val message_content: String
)
