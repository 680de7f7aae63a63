/*
 * Pairs a student's id and name with a grade count and a deficit.
 */
package com.belvevio.belvevio.ui.screens

data class StudentBalanceStat(
    val studentId: Int,
    val studentName: String,
    val gradeCount: Int,
    val deficit: Int
)
