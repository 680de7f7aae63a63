package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

// یک کلاس عمومی برای نمایش یک مورد غیبت
data class AbsenceItemModel(
    @SerializedName("id") val id: Int,
    @SerializedName("student_name") val studentName: String,
    @SerializedName("class_name") val className: String,
    @SerializedName("absence_date") val absenceDate: String,
    @SerializedName("day_of_week") val dayOfWeek: String
)
