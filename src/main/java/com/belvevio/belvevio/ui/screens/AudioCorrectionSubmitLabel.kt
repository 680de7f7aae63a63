/*
 * Draws the submit button's content from one shared flag. While submitting it shows a small white
 * spinner, and otherwise a bold label.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class AudioCorrectionSubmitLabel(
    private val isSubmitting: MutableState<Boolean>
) {
    @Composable
    fun RowScope.Content() {
        // Reading isSubmitting.value here makes this composable recompose whenever
        // FinalizeGradingAction flips the flag.
        if (isSubmitting.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            // No color is set here, so the text takes its color from the surrounding content,
            // unlike the spinner, which is set to white.
            Text(
                text = "🚀 تایید نهایی نمرات",
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraBold,
            )
        }
    }
}
