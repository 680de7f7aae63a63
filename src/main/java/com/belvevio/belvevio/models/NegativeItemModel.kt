/*
 * Gson maps one JSON record into this model, tying it to a student through student_id; record_date
 * stays an unparsed string.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class NegativeItemModel(
    @SerializedName("id")
    val id: Int,

    @SerializedName("student_id")
    val studentId: Int,

    @SerializedName("student_name")
    val studentName: String,

    @SerializedName("reason")
    val reason: String,

    @SerializedName("record_date")
    val recordDate: String
)
