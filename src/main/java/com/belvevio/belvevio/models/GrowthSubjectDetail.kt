/*
 * Gson fills one subject's growth entry: a whole-number growthPercent plus a list of pattern
 * strings.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class GrowthSubjectDetail(
    @SerializedName("subject_name") val subjectName   : String,
    @SerializedName("growth_percent") val growthPercent : Int,
    @SerializedName("patterns")     val patterns      : List<String>
)
