/*
 * Draws the label for the report-cards screen's per-student share button, with a RowScope receiver
 * so it can be passed as a Button's content.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Matches PdfDownloadButtonLabel at 12.sp Bold; the emoji scales with fontSize.
 */
@Composable
internal fun RowScope.PdfShareButtonLabel() {
  Text("📤 اشتراک", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}
