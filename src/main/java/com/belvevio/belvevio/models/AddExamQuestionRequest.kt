package com.belvevio.belvevio.models

/**
 * Request model for adding a question to an exam
 */
data class AddExamQuestionRequest(
    val action: String = "add",
    val teacher_id: Int,
    val exam_id: Int,
    val question_type: String = "multiple_choice",
    val question_text: String,
    val option_1: String = "",
    val option_2: String = "",
    val option_3: String = "",
    val option_4: String = "",
    val correct_option: Int = 0,
    // Multiple choice can have multiple correct answers
    val correct_options: List<Int> = emptyList(),
    // True/false answer
    val true_false_answer: Int? = null,
    // Fill in blanks answers
    val blank_answers: List<String> = emptyList(),
    // Matching pairs
    val matching_pairs: List<MatchingPairModel> = emptyList()
)
