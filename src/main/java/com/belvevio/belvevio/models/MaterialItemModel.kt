/*
 * One material item read from JSON: its kind, title, description, subject and topic, plus a stored
 * file and date.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class MaterialItemModel(
    @SerializedName("id")            val id: Int,
    @SerializedName("material_type") val materialType: String,
    @SerializedName("title")         val title: String,
    @SerializedName("description")   val description: String,
    @SerializedName("subject_name")  val subjectName: String,
    @SerializedName("topic_name")    val topicName: String,
    @SerializedName("file_path")     val filePath: String,
    @SerializedName("file_type")     val fileType: String,
    @SerializedName("date")          val date: String
)
