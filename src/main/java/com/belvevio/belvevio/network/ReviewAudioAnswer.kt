/*
 * Holds one question's text, audio URL, score and grade status.
 */
package com.belvevio.belvevio.network

data class ReviewAudioAnswer(
    val question_id: Int,
    val question_text: String,
    val audio_url: String,
    val question_score: Float,
    val grade_status: String
)
