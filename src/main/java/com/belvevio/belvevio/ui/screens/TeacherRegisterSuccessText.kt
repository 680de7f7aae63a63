package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Content of the registration dialog's success message. It shows the given text centered and bold
 * in a fixed green-toned color.
 */
internal class TeacherRegisterSuccessText(
    private val registerSuccess: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A fixed color is used, so the message does not follow the theme palette.
        // No typography style is passed, so the default text style applies, with only the bold
        // weight set on top.
        Text(
            registerSuccess,
            Modifier.padding(20.dp),
            color = Color(0xFF1B5E20),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
