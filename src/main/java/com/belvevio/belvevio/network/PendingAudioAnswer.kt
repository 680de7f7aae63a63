/*
 * One pending audio answer with its question, audio URL and score.
 */
package com.belvevio.belvevio.network

data class PendingAudioAnswer(
    val question_id: Int,
    val question_text: String,
    val audio_url: String,
    val question_score: Float
)
