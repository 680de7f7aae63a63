/*
 * Holds a topic request's result: a success flag, error text, or the topic's fields.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and keys missing from
 * the JSON keep these defaults.
 */
data class TopicResultModel(
    @SerializedName("success")     val success: Boolean = false,
    @SerializedName("error")       val error: String? = null,
    @SerializedName("id")          val id: Int = 0,
    @SerializedName("topic_name")  val topicName: String = "",
    @SerializedName("subject_id")  val subjectId: Int = 0
)
