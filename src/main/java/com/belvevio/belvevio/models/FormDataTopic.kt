/*
 * Gson builds one topic from JSON by its snake_case keys; subjectId holds the id of its subject.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class FormDataTopic(
    @SerializedName("id")         val id        : Int,
    @SerializedName("topic_name") val topicName : String,
    @SerializedName("subject_id") val subjectId : Int
)
