/*
 * Shows a warning banner that states how many students have fewer recorded grades in the selected
 * subject and suggests questioning them first in coming sessions. The caller passes in the count
 * already computed, and the subject comes from a shared MutableState.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.ui.theme.AppFont
import com.belvevio.belvevio.utils.toPersianDigits

@Composable

internal fun DeficitSummaryItem(deficitStudentsCount: Int, selectedSubject: MutableState<String>) {

    val amberBorder = Color(0xFFFDE68A)

    // Both elevations are zero, so only the light fill and the 1dp amber border set the card
    // apart.
    Surface(shape = RoundedCornerShape(12.dp), color = Color(0xFFFFFBEB), tonalElevation = 0.dp, shadowElevation = 0.dp, border = BorderStroke(1.dp, amberBorder)) {

        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {

            // With a null content description, accessibility output skips the icon and the text
            // carries the whole message.
            Icon(Icons.Default.Warning, null, tint = AmberWarning, modifier = Modifier.size(20.dp))

            Spacer(Modifier.width(8.dp))

            // Reading selectedSubject.value here recomposes the banner whenever that state
            // changes; only the count goes through toPersianDigits.
            Text(toPersianDigits(deficitStudentsCount.toString()) + " دانش‌آموز تعداد نمرات کمتری در درس «${selectedSubject.value}» دارند و بهتر است در جلسات آینده ابتدا از آن‌ها پرسش شود.", color = Color(0xFF92400E), fontSize = 11.sp, fontFamily = AppFont, lineHeight = 17.sp)

        }

    }

}
