/*
 * Bundles a schedule's rows with its subject list, both parsed from one JSON object.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class ScheduleFormData(
    @SerializedName("schedule") val schedule: List<ScheduleRowModel>,
    @SerializedName("subjects") val subjects: List<ScheduleSubjectItem>
)
