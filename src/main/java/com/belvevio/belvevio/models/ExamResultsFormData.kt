/*
 * Wraps the exam result rows found under the JSON key results.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class ExamResultsFormData(
    @SerializedName("results") val results: List<ExamResultRowModel>
)
