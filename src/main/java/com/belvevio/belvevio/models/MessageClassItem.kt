/*
 * Gson maps a JSON object's id and class_name fields into this entry.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class MessageClassItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("class_name")
    val className: String
)
