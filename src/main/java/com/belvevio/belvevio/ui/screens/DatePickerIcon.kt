/*
 * Shows a tappable calendar emoji that only sets showDatePicker to true; the owner of that state
 * must show the picker and reset the flag.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Calendar icon that opens the date picker. */
@Composable
internal fun DatePickerIcon(
    showDatePicker: MutableState<Boolean>,
) {
    // clickable comes before padding, so the 6 dp padding is part of the tap target.
    Text("🗓️", modifier = Modifier.clickable { showDatePicker.value = true }.padding(6.dp), fontSize = 18.sp)
}
