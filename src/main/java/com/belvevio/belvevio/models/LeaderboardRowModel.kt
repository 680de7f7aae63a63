/*
 * Holds one leaderboard row parsed by Gson: the rank, student and class identity, and four integer
 * scores.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class LeaderboardRowModel(
    @SerializedName("rank")           val rank: Int,
    @SerializedName("student_id")     val studentId: Int,
    @SerializedName("student_name")   val studentName: String,
    @SerializedName("class_name")     val className: String,
    @SerializedName("grades_score")   val gradesScore: Int,
    @SerializedName("effort_score")   val effortScore: Int,
    @SerializedName("negative_score") val negativeScore: Int,
    @SerializedName("total_score")    val totalScore: Int
)
