/*
 * Gson maps today_shamsi as a plain string, along with the students and records arrays, into one
 * payload.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class NegativeFormData(
    @SerializedName("today_shamsi")
    val todayShamsi: String,

    @SerializedName("students")
    val students: List<FormDataStudent>,

    @SerializedName("records")
    val records: List<NegativeItemModel>
)
