/*
 * Holds one student's summary row, which Gson fills from the snake_case JSON keys in each
 * annotation.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class AbsenceSummaryItem(
    @SerializedName("student_id") val studentId: Int,
    @SerializedName("student_name") val studentName: String,
    @SerializedName("class_name") val className: String,
    @SerializedName("total") val total: Int
)
