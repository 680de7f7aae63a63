/*
 * Wraps the JSON "leaderboard" array as a list of LeaderboardRowModel rows.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class LeaderboardFormData(
    @SerializedName("leaderboard") val leaderboard: List<LeaderboardRowModel>
)
