package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

// ════════════════════════════════════════════
// Intervention Model
// ════════════════════════════════════════════
data class InterventionStudentModel(
    @SerializedName("student_id")   val studentId   : Int,
    @SerializedName("student_name") val studentName : String,
    @SerializedName("class_name")   val className   : String,
    @SerializedName("priority")     val priority    : String,
    @SerializedName("subjects")     val subjects    : List<InterventionSubjectDetail> = emptyList(),
    @SerializedName("disciplinary_notes") val disciplinaryNotes: List<String> = emptyList()
)
