/*
 * Holds one class entry from JSON, with its numeric id, class name and school name.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class StudentClassItem(
    @SerializedName("id")
    val id: Int,

    @SerializedName("class_name")
    val className: String,

    @SerializedName("school_name")
    val schoolName: String
)
