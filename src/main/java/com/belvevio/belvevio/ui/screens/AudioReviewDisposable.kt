/*
 * Releases the review screen's MediaPlayer when the effect is disposed, and ignores any exception
 * that release throws.
 */
package com.belvevio.belvevio.ui.screens

import android.media.MediaPlayer

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class AudioReviewDisposable(
    private val mediaPlayer: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        try { mediaPlayer.value?.release() } catch (_: Exception) { }
    }
}
