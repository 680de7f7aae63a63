/*
 * Pairs a success flag with an answer list that defaults to null.
 */
package com.belvevio.belvevio.network

data class ReviewAudioResponse(
    val success: Boolean,
    val answers: List<ReviewAudioAnswer>? = null
)
