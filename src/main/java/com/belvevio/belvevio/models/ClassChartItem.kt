/*
 * Gson reads one subject's grade-band counts for a class chart from snake_case JSON keys.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * The key "needs_effort" maps to needsEffort, and total is read as its own field rather than
 * summed here from the four counts.
 */
data class ClassChartItem(
    @SerializedName("subject_id") val subjectId: Int,
    @SerializedName("subject_name") val subjectName: String,
    @SerializedName("excellent") val excellent: Int,
    @SerializedName("good") val good: Int,
    @SerializedName("acceptable") val acceptable: Int,
    @SerializedName("needs_effort") val needsEffort: Int,
    @SerializedName("total") val total: Int
)
