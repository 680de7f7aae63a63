/*
 * Reply listing pending audio answers; answers is nullable, defaulting to null.
 */
package com.belvevio.belvevio.network

data class PendingAudioResponse(
    val success: Boolean,
    val answers: List<PendingAudioAnswer>? = null
)
