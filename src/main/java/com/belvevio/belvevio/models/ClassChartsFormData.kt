/*
 * Wraps the list found under the JSON key "charts" as ClassChartItem entries.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class ClassChartsFormData(
    @SerializedName("charts") val charts: List<ClassChartItem>
)
