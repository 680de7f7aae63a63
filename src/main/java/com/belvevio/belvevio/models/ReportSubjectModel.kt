/*
 * Maps a subject entry of a student report, tying each snake_case JSON key to a property via
 * SerializedName.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * All counts, totals and finalStatus are read as sent, and none of them is derived from the others
 * here.
 */
data class ReportSubjectModel(
    @SerializedName("subject_id") val subjectId: Int,
    @SerializedName("subject_name") val subjectName: String,
    @SerializedName("count_exc") val countExc: Int,
    @SerializedName("count_good") val countGood: Int,
    @SerializedName("count_acc") val countAcc: Int,
    @SerializedName("count_need") val countNeed: Int,
    @SerializedName("total_grades") val totalGrades: Int,
    @SerializedName("final_status") val finalStatus: String,
    @SerializedName("total_effort") val totalEffort: Int
)
