/*
 * Wraps the exam question rows found under the JSON key questions.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class ExamQuestionsFormData(
    @SerializedName("questions") val questions: List<ExamQuestionRowModel>
)
