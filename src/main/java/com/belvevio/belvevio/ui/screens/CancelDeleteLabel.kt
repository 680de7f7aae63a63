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
 * Uses 13.sp like ConfirmDeleteLabel; this label is Bold, that one ExtraBold.
 */
@Composable
internal fun RowScope.CancelDeleteLabel() {
  // No color is set here, so the color comes from the enclosing content color.
  Text("❌ انصراف", fontSize = 13.sp, fontWeight = FontWeight.Bold)
}
