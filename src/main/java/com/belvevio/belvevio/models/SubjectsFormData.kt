/*
 * Gson-mapped form payload of subject rows and class items.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * subjectCount is read as sent and is not derived from subjects.size.
 */
data class SubjectsFormData(
    @SerializedName("subjects")
    val subjects: List<SubjectRowModel>,
    @SerializedName("classes")
    val classes: List<MessageClassItem>,
    @SerializedName("subject_count")
    val subjectCount: Int
)
