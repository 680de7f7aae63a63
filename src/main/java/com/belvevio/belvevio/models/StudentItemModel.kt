package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/** One student row. */
data class StudentItemModel(
    @SerializedName("id")
    val id: Int,

    @SerializedName("student_name")
    val studentName: String,

    @SerializedName("national_id")
    val nationalId: String,

    @SerializedName("class_id")
    val classId: Int,

    @SerializedName("class_name")
    val className: String,

    @SerializedName("total_records")
    val totalRecords: Int
)
