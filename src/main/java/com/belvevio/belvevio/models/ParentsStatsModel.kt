/*
 * Carries three summary counts read from JSON: total requests, done meetings and total messages.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class ParentsStatsModel(
    @SerializedName("total_requests") val totalRequests: Int,
    @SerializedName("done_meetings") val doneMeetings: Int,
    @SerializedName("total_messages") val totalMessages: Int
)
