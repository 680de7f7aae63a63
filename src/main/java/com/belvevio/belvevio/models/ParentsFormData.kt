/*
 * Bundles the students, summary stats and interaction records that arrive together in one JSON
 * object.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class ParentsFormData(
    @SerializedName("students") val students: List<FormDataStudent>,
    @SerializedName("stats") val stats: ParentsStatsModel,
    @SerializedName("records") val records: List<ParentInteractionItem>
)
