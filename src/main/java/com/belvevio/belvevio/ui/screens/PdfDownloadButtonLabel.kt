/*
 * Draws the label for the report-cards screen's per-student PDF button, with a RowScope receiver
 * so it fits straight into a Button's content slot.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 12.sp Bold, one size above ClassPdfButtonLabel and ShareAllButtonLabel.
 */
@Composable
internal fun RowScope.PdfDownloadButtonLabel() {
  Text("📄 دانلود PDF", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}
