/*
 * Shows the two buttons at the bottom of a date picker dialog and turns the current selection into
 * a date string. Year, month and day come from MutableState holders that the caller's picker
 * updates. They are read only when the filled button is clicked, so the emitted text always
 * reflects the latest choice. This row changes no state of its own, and dismissing or accepting a
 * date is left to onDismiss and onDateSelected.
 */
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belvevio.belvevio.ui.theme.BrandNavy as NavyPrimary

/** Button row of the date picker dialog; confirming emits the date as year/MM/dd. */
internal class PersianRangeDatePickerDialogContent(
    private val onDismiss: () -> Unit,
    private val onDateSelected: (String) -> Unit,
    private val selMonth: MutableState<Int>,
    private val selDay: MutableState<Int>,
    private val selYear: MutableState<Int>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both buttons take weight 1f, so they share equally the width left after the 8dp spacer.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // RoundedCornerShape(50) means 50 percent corners, which gives pill-shaped ends at the
            // 42dp height.
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier
                    .weight(1f)
                    .height(42.dp),
                shape = RoundedCornerShape(50),
                content = { Text("لغو") }
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Month and day below 10 get a leading zero, so month 3 and day 12 become "03" and
            // "12", while the year is used unpadded.
            Button(
                onClick = {
                    val m = if (selMonth.value < 10) "0${selMonth.value}" else "${selMonth.value}"
                    val d = if (selDay.value < 10) "0${selDay.value}" else "${selDay.value}"
                    onDateSelected("${selYear.value}/$m/$d")
                },
                modifier = Modifier
                    .weight(1f)
                    .height(42.dp),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(containerColor = NavyPrimary),
                content = { Text("تایید") }
            )
        }
    }
}
