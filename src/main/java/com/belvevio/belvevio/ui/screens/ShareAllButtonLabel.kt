/*
 * Draws the label of the report-cards screen's whole-class share button, one size below the 12.sp
 * per-student labels so the longer text fits.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Same 11.sp Bold as ClassPdfButtonLabel; the receiver fits Row-scoped content slots.
 */
@Composable
internal fun RowScope.ShareAllButtonLabel() {
  Text("📤 اشتراک همه", fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
