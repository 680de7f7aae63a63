/*
 * Holds six separate lists of warning items, each filled from the snake_case JSON key named in its
 * SerializedName annotation.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * Each category keeps its own list, and nothing here merges or filters them.
 */
data class WarningsFormData(
    @SerializedName("daily_report") val dailyReport: List<WarningItemModel>,
    @SerializedName("needs_improvement") val needsImprovement: List<WarningItemModel>,
    @SerializedName("level_drop") val levelDrop: List<WarningItemModel>,
    @SerializedName("other_declines") val otherDeclines: List<WarningItemModel>,
    @SerializedName("negative_trend") val negativeTrend: List<WarningItemModel>,
    @SerializedName("below_average") val belowAverage: List<WarningItemModel>
)
