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
 * 11.sp, one step below the 12.sp labels; pairs with ShareAllButtonLabel.
 */
@Composable
internal fun RowScope.ClassPdfButtonLabel() {
  // No color is set here, so the color comes from the enclosing content color.
  Text("📚 PDF کل کلاس", fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
