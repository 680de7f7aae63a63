/*
 * Draws the fixed meeting-request caption, an emoji and text at 12 sp extra-bold, as content for a
 * Row-scoped slot.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The RowScope receiver fits Row-scoped content slots; size and weight match SendMessageLabel.
 */
@Composable
internal fun RowScope.MeetingRequestLabel() {
  Text("📅 درخواست دیدار", fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
}
