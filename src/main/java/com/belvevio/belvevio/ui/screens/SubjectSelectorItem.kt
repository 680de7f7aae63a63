/*
 * Renders a heading above a horizontally scrolling row of chips, one for each entry in
 * allSubjects. The caller owns selectedSubject: tapping a chip writes its name into that state,
 * and because every chip reads the state while composing, the write recomposes the row and moves
 * the highlight. Being a LazyItemScope extension, it can only be called inside a lazy list item.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.ui.theme.AppFont
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.TextPrimary as TextMain
import com.belvevio.belvevio.ui.theme.TextSecondary as TextMuted

@Composable
internal fun LazyItemScope.SubjectSelectorItem(
    allSubjects: List<String>,
    selectedSubject: MutableState<String>,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = "📚 درس مورد نظر را انتخاب کنید:",
            color = TextMuted,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFont,
        )
        Spacer(Modifier.height(8.dp))
        // Only visible chips are composed; an empty allSubjects leaves just the heading and
        // spacer.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(allSubjects) { subject ->
                val isSelected = subject == selectedSubject.value
                // The selected chip gets an IndigoPrimary fill and border with white text; the
                // others get a white fill, a CardBorder outline and TextMain text.
                Surface(
                    modifier = Modifier.clickable { selectedSubject.value = subject },
                    shape = RoundedCornerShape(12.dp),
                    color = if (isSelected) IndigoPrimary else Color.White,
                    border = BorderStroke(1.dp, if (isSelected) IndigoPrimary else CardBorder),
                ) {
                    Text(
                        text = subject,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        color = if (isSelected) Color.White else TextMain,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFont,
                    )
                }
            }
        }
    }
}
