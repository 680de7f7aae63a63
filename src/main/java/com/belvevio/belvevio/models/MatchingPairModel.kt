/*
 * One key/value string pair, where both parameters have defaults so a no-argument constructor
 * exists.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class MatchingPairModel(
    @SerializedName("key")   val key: String = "",
    @SerializedName("value") val value: String = ""
)
