/*
 * Holds one student's exam tallies: correct, partial, wrong, pending and audio counts.
 */
package com.belvevio.belvevio.network

data class StudentExamStat(
    val student_id: Int,
    val correct_count: Int,
    val partial_count: Int,
    val wrong_count: Int,
    val pending_count: Int,
    val audio_count: Int
)
