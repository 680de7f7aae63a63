/*
 * Gson fills this from a JSON reply carrying a success flag, optional error and message texts, a
 * new count and a reward flag.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class EffortResultModel(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("error") val error: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("new_count") val newCount: Int = 0,
    @SerializedName("reward") val reward: Boolean = false
)
