/*
 * Gson-mapped teacher dashboard summary: two counts, today's date fields as preformatted strings,
 * and lists of schedule and pacing items.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * Dates arrive as text, and nothing here parses or checks them.
 */
data class TeacherDashboardResponse(
    @SerializedName("subject_count")
    val subjectCount: Int,
    @SerializedName("student_count")
    val studentCount: Int,
    @SerializedName("today_shamsi")
    val todayShamsi: String,
    @SerializedName("today_day_name")
    val todayDayName: String,
    @SerializedName("today_schedule")
    val todaySchedule: List<ScheduleItem>,
    @SerializedName("current_pacing")
    val currentPacing: List<PacingItem>
)
