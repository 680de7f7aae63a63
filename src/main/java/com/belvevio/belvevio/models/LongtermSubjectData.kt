/*
 * One subject's long-term point series, with a status and badge colour held as strings.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class LongtermSubjectData(
    @SerializedName("subject_name") val subjectName: String,
    @SerializedName("points")       val points: List<LongtermPointData>,
    @SerializedName("status")       val status: String,
    @SerializedName("badgeColor")   val badgeColor: String
)
