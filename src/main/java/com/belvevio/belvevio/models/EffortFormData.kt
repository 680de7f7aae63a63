/*
 * Gathers in one Gson-mapped payload the day string, the student and subject lists, the counter
 * items and the log items.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class EffortFormData(
    @SerializedName("today_shamsi")
    val todayShamsi: String,

    @SerializedName("students")
    val students: List<FormDataStudent>,

    @SerializedName("subjects")
    val subjects: List<FormDataSubject>,

    @SerializedName("counters")
    val counters: List<EffortCounterItem>,

    @SerializedName("logs")
    val logs: List<EffortLogItem>
)
