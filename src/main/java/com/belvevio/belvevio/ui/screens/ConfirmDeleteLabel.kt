/*
 * A fixed text label declared on RowScope, so it can only be called inside a Row, such as a
 * button's content.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Shares 13.sp with CancelDeleteLabel but is ExtraBold, with no emoji prefix.
 */
@Composable
internal fun RowScope.ConfirmDeleteLabel() {
  // No color is set here, so the color comes from the enclosing content color.
  Text("حذف کن", fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
}
