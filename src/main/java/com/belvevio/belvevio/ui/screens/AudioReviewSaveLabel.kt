/*
 * Draws the save button's content from the isSaving flag. While saving it shows a small white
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

class AudioReviewSaveLabel(
    private val isSaving: MutableState<Boolean>
) {
    @Composable
    fun RowScope.Content() {
        // Reading isSaving.value here makes this composable recompose when the flag changes, which
        // swaps the spinner and the text.
        if (isSaving.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            // Unlike the submit label, this text sets white explicitly and uses 14sp rather than
            // 12sp.
            Text(
                text = "💾 ذخیره تغییرات نمرات",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.ExtraBold,
            )
        }
    }
}
