/*
 * Groups the student list with today's date and the current month name, both kept as strings, all
 * read from one JSON object.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class ReportCardsFormData(
    @SerializedName("today_shamsi") val todayShamsi: String,
    @SerializedName("current_month_name") val currentMonthName: String,
    @SerializedName("students") val students: List<ReportStudentModel>
)
