/*
 * Chooses the play button's text from two shared flags and draws it as bold white 14sp text inside
 * the caller's Row.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class AudioCorrectionPlayLabel(
    private val isPreparing: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>
) {
    @Composable
    fun RowScope.Content() {
        Text(
            text = when {
                isPreparing.value -> "⏳ در حال بارگذاری..."
                isPlaying.value -> "⏹ توقف پخش"
                else -> "▶️ پخش صدای دانش\u200cآموز"
            },
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
