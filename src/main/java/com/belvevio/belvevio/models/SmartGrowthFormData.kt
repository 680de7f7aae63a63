/*
 * Carries one Gson-parsed response with a success flag, two totals and two student lists of
 * different model types.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * The totals are read as separate JSON values, so nothing here ties them to the list sizes.
 */
data class SmartGrowthFormData(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("total_improved")
    val totalImproved: Int,

    @SerializedName("total_interventions")
    val totalInterventions: Int,

    @SerializedName("growth_students")
    val growthStudents: List<GrowthStudentModel>,

    @SerializedName("intervention_students")
    val interventionStudents: List<InterventionStudentModel>
)
