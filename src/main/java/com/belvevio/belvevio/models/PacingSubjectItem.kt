/*
 * Pairs a subject id with its name, as read from JSON.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class PacingSubjectItem(
    @SerializedName("id") val id: Int,
    @SerializedName("subject_name") val subjectName: String
)
