/*
 * Holds a teacher, subject and topic name, with the action field defaulting to "add".
 */
package com.belvevio.belvevio.models

data class AddTopicRequest(
    val action: String = "add",
    val teacher_id: Int,
    val subject_id: Int,
    val topic_name: String
)
