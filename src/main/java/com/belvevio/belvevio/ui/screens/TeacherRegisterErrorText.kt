package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Content of the registration dialog's error message. It shows the given text centered in a fixed
 * color, with 12dp padding.
 */
internal class TeacherRegisterErrorText(
    private val registerError: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A fixed color rather than one from the theme, so it stays the same across light and dark
        // schemes.
        // Unlike the success text, this one uses the theme's bodyMedium style at normal weight.
        Text(
            registerError,
            Modifier.padding(12.dp),
            color = Color(0xFFD32F2F),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
