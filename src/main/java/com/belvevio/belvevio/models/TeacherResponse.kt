/*
 * Holds a teacher's id, name and school, read from the key school_name.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class TeacherResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("school_name") val schoolName: String
)
