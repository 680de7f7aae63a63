/*
 * Holds one warning: student, subject, date text and message.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

/**
 * The short JSON keys name and msg map to studentName and msg.
 */
data class WarningItemModel(
    @SerializedName("name")    val studentName:      String,
    @SerializedName("subject") val subjectName:      String,
    @SerializedName("date")    val date:             String,
    @SerializedName("msg")     val msg:              String
)
