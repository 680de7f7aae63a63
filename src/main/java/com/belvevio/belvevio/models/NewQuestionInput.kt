/*
 * Holds the input for one new question. Every field except questionType and questionText has a
 * default, so a caller sets only the fields its question type uses.
 */
package com.belvevio.belvevio.models

data class NewQuestionInput(
    val questionType: String,
    val questionText: String,
    val option1: String = "",
    val option2: String = "",
    val option3: String = "",
    val option4: String = "",
    val correctOption: Int = 0,
    val correctOptions: List<Int> = emptyList(),
    val trueFalseAnswer: Int? = null,
    val blankAnswers: List<String> = emptyList(),
    val matchingPairs: List<MatchingPairModel> = emptyList()
)
