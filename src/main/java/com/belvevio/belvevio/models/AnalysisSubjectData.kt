/*
 * Gson builds this from JSON by matching keys to the @SerializedName values.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "rec" fills recommendation, and dates and scores arrive as two separate lists.
 */
data class AnalysisSubjectData(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("dates") val dates: List<String>,
    @SerializedName("scores") val scores: List<Float>,
    @SerializedName("finalGrade") val finalGrade: String,
    @SerializedName("color") val color: String,
    @SerializedName("reasoning") val reasoning: String,
    @SerializedName("rec") val recommendation: String,
    @SerializedName("stats") val stats: String
)
