/*
 * Chooses the submit button's content from isSubmitting: a spinner, a gap and progress text while
 * submitting, or a single label when idle.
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

/** Content of the main upload submit button (idle vs submitting). */
@Composable
internal fun RowScope.UploadSubmitLabel(isSubmitting: Boolean) {
    // As a RowScope extension, these children are laid out side by side in the caller's row.
    if (isSubmitting) {
        // A 20dp size and 2dp stroke keep the spinner close to the height of the 13sp text beside
        // it.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = "در حال آپلود... (تا چند دقیقه)",
            fontWeight = FontWeight.Bold,
            fontSize = 13.sp
        )
    } else {
        // The idle label uses ExtraBold at 14sp, one step larger and heavier than the submitting
        // text.
        Text(
            "🚀 آپلود و انتشار",
            fontWeight = FontWeight.ExtraBold,
            fontSize = 14.sp
        )
    }
}
