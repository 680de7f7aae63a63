/*
 * Gson fills a subject name and a list of alert strings from JSON.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class InterventionSubjectDetail(
    @SerializedName("subject_name") val subjectName: String,
    @SerializedName("alerts")       val alerts: List<String>
)
