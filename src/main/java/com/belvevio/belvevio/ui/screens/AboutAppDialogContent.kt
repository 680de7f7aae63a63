/*
 * Renders the about-app dialog body as a white, rounded, elevated card. The card takes 90% of the
 * available width and 65% of the available height, and is filled by AboutAppDialogCardContent
 * built from the same dismiss callback and context.
 */
package com.belvevio.belvevio.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class AboutAppDialogContent(
    private val onDismiss: () -> Unit,
    private val context: Context,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Card(
            modifier = Modifier.fillMaxWidth(0.9f).fillMaxHeight(0.65f),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 16.dp),
            content = { AboutAppDialogCardContent(onDismiss, context).invoke(this) },
        )
    }
}
