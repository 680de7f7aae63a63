/*
 * Generic API outcome with a success flag and optional error text, defaulting to failure with no
 * error.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class ApiResultModel(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("error") val error: String? = null
)
