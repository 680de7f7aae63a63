/*
 * Describes one pacing row read from JSON, which links a subject, by id and name, to a month and
 * half number.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class PacingRowModel(
    @SerializedName("id") val id: Int,
    @SerializedName("subject_id") val subjectId: Int,
    @SerializedName("subject_name") val subjectName: String,
    @SerializedName("month_num") val monthNum: Int,
    @SerializedName("half_num") val halfNum: Int,
    @SerializedName("start_page") val startPage: Int,
    @SerializedName("end_page") val endPage: Int,
    @SerializedName("topics") val topics: String
)
