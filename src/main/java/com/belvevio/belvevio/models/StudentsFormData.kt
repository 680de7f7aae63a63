/*
 * Bundles the class list and the student list that arrive together in one Gson-parsed response.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class StudentsFormData(
    @SerializedName("classes")
    val classes: List<StudentClassItem>,

    @SerializedName("students")
    val students: List<StudentItemModel>
)
