/*
 * Holds one pacing entry read from JSON, with its page range given both as rangeText and as the
 * startPage and endPage integers.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class PacingItem(
    @SerializedName("subject_name") val subjectName: String,
    @SerializedName("range_text") val rangeText: String,
    @SerializedName("start_page") val startPage: Int,
    @SerializedName("end_page") val endPage: Int,
    @SerializedName("topics") val topics: String
)
