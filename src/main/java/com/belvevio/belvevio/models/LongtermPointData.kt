/*
 * One series point: a float score and its date, kept as text.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class LongtermPointData(
    @SerializedName("score") val score: Float,
    @SerializedName("date")  val date: String
)
