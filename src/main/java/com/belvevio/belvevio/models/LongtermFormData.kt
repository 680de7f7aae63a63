/*
 * Pairs a student list with per-subject long-term series from one JSON object.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class LongtermFormData(
    @SerializedName("students") val students: List<AnalysisStudentItem>,
    @SerializedName("subjects") val subjects: List<LongtermSubjectData>
)
