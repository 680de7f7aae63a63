/*
 * Draws the label of a confirming exit button: a small white spinner while the exit is in
 * progress, otherwise bold white text.
 */
package com.belvevio.belvevio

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

@Composable
fun RowScope.ExitButtonLabel(isExiting: MutableState<Boolean>) {
    // Reading isExiting.value here makes the label recompose when the flag flips.
    if (isExiting.value) CircularProgressIndicator(modifier = Modifier.size(22.dp),
        color = Color.White, strokeWidth = 2.dp)
    else Text("بله", color = Color.White, fontWeight = FontWeight.Bold)
}
