/*
 * Draws a send-message button label whose RowScope receiver means it can only be called inside a
 * Row-scoped slot such as a Button's content.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Same 12.sp ExtraBold styling as MeetingRequestLabel, so both labels render alike.
 */
@Composable
internal fun RowScope.SendMessageLabel() {
  Text("📩 ارسال پیام", fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
}
