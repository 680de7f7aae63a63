/*
 * Exam statistics reply; stats is nullable and defaults to null.
 */
package com.belvevio.belvevio.network

data class ExamStatsResponse(
    val success: Boolean,
    val stats: List<StudentExamStat>? = null
)
