/*
 * Gson maps the snake_case keys onto camelCase properties, pairing student, class and subject
 * names with a card count.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class EffortCounterItem(
    @SerializedName("student_name")
    val studentName: String,
    @SerializedName("class_name")
    val className: String,
    @SerializedName("subject_name")
    val subjectName: String,
    @SerializedName("card_count")
    val cardCount: Int
)
