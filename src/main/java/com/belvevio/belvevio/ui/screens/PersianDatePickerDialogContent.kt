package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun PersianDatePickerDialogContent(
    onDismiss: () -> Unit,
    onDateSelected: (String) -> Unit,
    selectedMonth: MutableState<Int>,
    selectedDay: MutableState<Int>,
    selectedYear: MutableState<Int>,
) {
    // Action buttons
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The weight is the same as the confirm button's, so the two buttons split the row equally
        // after the 8.dp spacer.
        OutlinedButton(
            onClick = onDismiss,
            modifier = Modifier
                .weight(1f)
                .height(46.dp),
            shape = RoundedCornerShape(50),
        ) { Text("انصراف", fontSize = 13.sp, fontFamily = IranYekan) }

        Spacer(Modifier.width(8.dp))

        // Formats the selection as yyyy/MM/dd
        val onConfirm = remember(onDateSelected) {
            {
                // Values are read when the button is clicked, not when the lambda is built, so the
                // latest picker selection is sent.
                val month2 = selectedMonth.value
                // Months and days below 10 get a leading zero. For example, year 1402, month 7 and
                // day 5 become "1402/07/05".
                val month2Str = if (month2 < 10) "0$month2" else "$month2"
                val day2 = selectedDay.value
                val day2Str = if (day2 < 10) "0$day2" else "$day2"
                // The year is not padded and is written as stored.
                val dateStr = "${selectedYear.value}/$month2Str/$day2Str"
                onDateSelected(dateStr)
            }
        }

        Button(
            onClick = onConfirm,
            modifier = Modifier
                .weight(1f)
                .height(46.dp),
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(
                containerColor = GradesBlue,
                contentColor = Color.White,
            ),
        ) {
            Text("تأیید", fontSize = 13.sp, fontFamily = IranYekan, fontWeight = FontWeight.Bold)
        }
    }
}
