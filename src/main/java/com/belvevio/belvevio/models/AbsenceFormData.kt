package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

// --- مدل‌های مخصوص بخش غیبت ---

// این کلاس، ساختار کلی پاسخ JSON را مشخص می‌کند
data class AbsenceFormData(
    @SerializedName("today_shamsi") val todayShamsi: String,
    @SerializedName("today_day_name") val todayDayName: String,
    @SerializedName("students") val students: List<FormDataStudent>,
    @SerializedName("absences") val absences: List<AbsenceItemModel>,
    @SerializedName("summary") val summary: List<AbsenceSummaryItem>
)
