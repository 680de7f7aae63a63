/*
 * Renders one fixed Persian message as a small, hint-colored text line across the full available
 * width.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.ui.theme.TextHint

@Composable
internal fun NoStudentFoundText() {
  // fillMaxWidth gives the text room so TextAlign.End can act; End follows layout direction,
  // placing the text at the right edge in right-to-left layouts.
  Text(
          "موردی یافت نشد",
          Modifier.fillMaxWidth(),
          color = TextHint,
          fontSize = 12.sp,
          textAlign = TextAlign.End
  )
}
