/*
 * Supplies the inside of a row-scoped submit button: while isSubmitting is true it shows a small
 * white spinner, otherwise the bold save label. The flag is a plain value fixed per instance, so
 * switching between the two needs a new instance.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class ScheduleSubmitButtonContent(
    private val isSubmitting: Boolean
) {
    @Composable
    operator fun RowScope.invoke() {
        if (isSubmitting) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            Text("💾 ذخیره در برنامه", fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}
