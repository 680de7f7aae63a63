/*
 * Shows a small bold caption stating a class's maximum count, with the number passed through
 * toPersianDigits before being placed in a fixed Persian sentence.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.ui.theme.AppFont
import com.belvevio.belvevio.utils.toPersianDigits

@Composable
internal fun ClassMaxCountLabel(maxCount: Int) {
    Text(
        text = "سقف کلاس: ${maxCount.toString().toPersianDigits()} نمره",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = IndigoPrimary,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFont,
    )
}
