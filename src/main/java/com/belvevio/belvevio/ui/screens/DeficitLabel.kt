/*
 * Shows a student's shortfall as a small bold label: the deficit from StudentBalanceStat in
 * Persian digits, then the Persian word for deficit, in RoseDanger.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.ui.theme.AppFont
import com.belvevio.belvevio.utils.toPersianDigits

@Composable
internal fun DeficitLabel(item: StudentBalanceStat){
    // Only the number string goes through toPersianDigits, before the fixed suffix is appended.
    Text(toPersianDigits(item.deficit.toString()) + " کسری", modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), color = RoseDanger, fontSize = 10.5.sp, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
}
