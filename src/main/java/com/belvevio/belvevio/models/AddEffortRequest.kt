package com.belvevio.belvevio.models

// --- مدل‌های مخصوص بخش تلاش و تمرین ---

data class AddEffortRequest(
    val action: String = "add",
    val teacher_id: Int,
    val student_id: Int,
    val subject_id: Int,
    val reason: String
)
