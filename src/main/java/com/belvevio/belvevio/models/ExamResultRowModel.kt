/*
 * One student's exam result read from JSON: a whole-number score percent with a grade label, plus
 * correct, wrong and total counts that default to 0.
 */
package com.belvevio.belvevio.models

import com.google.gson.annotations.SerializedName

data class ExamResultRowModel(
    @SerializedName("id") val id: Int,
    @SerializedName("student_id") val studentId: Int,
    @SerializedName("student_name") val studentName: String,
    @SerializedName("score_percent") val scorePercent: Int,
    @SerializedName("grade_level") val gradeLevel: String,
    @SerializedName("correct_count") val correctCount: Int = 0,
    @SerializedName("wrong_count") val wrongCount: Int = 0,
    @SerializedName("total_questions") val totalQuestions: Int = 0
)
