/*
 * One exam question as Gson reads it from JSON, with the answer data spread over several
 * properties.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class ExamQuestionRowModel(
    @SerializedName("id") val id: Int,
    @SerializedName("question_type") val questionType: String,
    @SerializedName("question_text") val questionText: String,
    @SerializedName("option_1") val option1: String = "",
    @SerializedName("option_2") val option2: String = "",
    @SerializedName("option_3") val option3: String = "",
    @SerializedName("option_4") val option4: String = "",
    @SerializedName("correct_option") val correctOption: Int = 0,
    @SerializedName("correct_options") val correctOptions: List<Int> = emptyList(),
    @SerializedName("true_false_answer") val trueFalseAnswer: Int? = null,
    @SerializedName("blank_answers") val blankAnswers: List<String> = emptyList(),
    @SerializedName("matching_pairs") val matchingPairs: List<MatchingPairModel> = emptyList()
)
