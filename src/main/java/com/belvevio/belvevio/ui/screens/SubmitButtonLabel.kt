/*
 * Picks the content of the submit button from isSubmitting. While busy it shows a spinner, a gap
 * and a progress label; otherwise it shows one label in a heavier weight.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Content of the grade submit button. */
@Composable
internal fun RowScope.SubmitButtonLabel(
    isSubmitting: Boolean,
) {
    if (isSubmitting) {
        // As a RowScope extension, the spinner, spacer and text are laid out side by side inside
        // the caller's button row.
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        Spacer(modifier = Modifier.width(10.dp))
        Text("در حال ثبت...", fontSize = 14.sp, fontWeight = FontWeight.Bold)
    } else {
        Text("💾 ثبت نمره در کارنامه", fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
    }
}
