/*
 * Module-internal chart data for one subject: four percentages and an evaluation count.
 */
package com.belvevio.belvevio.ui.screens

internal data class WeightedSubjectChart(
    val subjectName: String,
    val excPercent: Float,
    val goodPercent: Float,
    val accPercent: Float,
    val needPercent: Float,
    val totalEvaluationsCount: Int
)
