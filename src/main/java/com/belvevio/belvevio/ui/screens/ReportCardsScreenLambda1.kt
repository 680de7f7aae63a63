package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 12.sp Bold, one size above the labels in ReportCardsScreenLambda3 and 4.
 */
@Composable
internal fun RowScope.ReportCardsScreenLambda1() {
  Text("📄 دانلود PDF", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}
