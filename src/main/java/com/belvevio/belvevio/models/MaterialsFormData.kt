/*
 * Gson maps one JSON object's subjects, topics and materials arrays into these three lists.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class MaterialsFormData(
    @SerializedName("subjects")
    val subjects: List<FormDataSubject>,
    @SerializedName("topics")
    val topics: List<FormDataTopic>,
    @SerializedName("materials")
    val materials: List<MaterialItemModel>
)
