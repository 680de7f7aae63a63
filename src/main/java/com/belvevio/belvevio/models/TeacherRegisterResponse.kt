/*
 * Holds a teacher-registration reply parsed by Gson; only success is required, and the nullable
 * fields stay null when the JSON omits them.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class TeacherRegisterResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("teacher_id") val teacherId: Int? = null,
    @SerializedName("teacher_name") val teacherName: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("school_name") val schoolName: String? = null,
    @SerializedName("duration_months") val durationMonths: Int? = null
)
