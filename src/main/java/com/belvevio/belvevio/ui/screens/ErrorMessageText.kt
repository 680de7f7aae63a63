package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal class ErrorMessageText(
    private val errorMessage: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Fixed red rather than a theme colour, so it looks the same in every theme.
        val errorColor = Color(0xFFD32F2F)
        val bodyMedium = MaterialTheme.typography.bodyMedium
        Text(
            text = errorMessage,
            modifier = Modifier.padding(12.dp),
            color = errorColor,
            textAlign = TextAlign.Center,
            style = bodyMedium,
        )
    }
}
