/*
 * Shows a Jalali date picker in an AlertDialog by parsing a slash-separated date string into three
 * state holders for year, month and day. A stepper drives each holder and wraps at the ends of its
 * range. If the day is beyond the current month's length, it is pulled back after recomposition.
 * The button row reads the same holders only when confirm is pressed and returns a zero-padded
 * string, while cancel just calls the dismiss callback. The dialog owns the holders and passes
 * them down, so the steppers and buttons share one selection.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * Indexed by month number minus one, so month 1 maps to the first entry and month 12 to the last.
 * The month stepper's 1..12 range keeps the index in bounds.
 */
private val persianMonths = listOf("فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
    "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند")

/**
 * Jalali date picker: day, month and year steppers starting from [initialDate] ("yyyy/MM/dd"),
 * confirmed with the button row below.
 */
@Composable
internal fun PersianDatePickerDialog(initialDate: String, onDismiss: () -> Unit, onDateSelected: (String) -> Unit) {
    // Any part that is not an integer becomes 1, and parts missing from the string fall back to
    // the defaults below. For example, "1403/7/15" gives year 1403, month 7 and day 15.
    val parts = initialDate.split("/").map { it.toIntOrNull() ?: 1 }
    // remember has no key, so a later change to initialDate does not reset the selection while the
    // dialog stays in composition.
    val selectedYear = remember { mutableStateOf(parts.getOrElse(0) { 1404 }) }
    val selectedMonth = remember { mutableStateOf(parts.getOrElse(1) { 1 }) }
    val selectedDay = remember { mutableStateOf(parts.getOrElse(2) { 1 }) }
    // The first six months have 31 days, the rest 30 (29 in most years for Esfand).
    val daysInMonth = if (selectedMonth.value <= 6) 31 else 30
    // Runs when the month's length changes. With day 31 in month 6, stepping to month 7 makes
    // daysInMonth 30, and the day is clamped to 30. Until the effect runs, the day stepper may
    // briefly show a value above its range.
    LaunchedEffect(daysInMonth) { if (selectedDay.value > daysInMonth) selectedDay.value = daysInMonth }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("🗓️ انتخاب تاریخ", fontSize = 15.sp, fontFamily = IranYekan, fontWeight = FontWeight.Bold) },
        text = {
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                // Inside the RTL provider the first child, the day stepper, is placed at the right
                // edge.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    DateStepper("روز", selectedDay, 1..daysInMonth) { it.toString().toPersianDigits() }
                    DateStepper("ماه", selectedMonth, 1..12) { persianMonths[it - 1] }
                    // The year range is built from the parsed initial year, not the current
                    // selection, so it stays fixed while stepping. A start of 1404 gives
                    // 1399..1405.
                    DateStepper("سال", selectedYear, parts.getOrElse(0) { 1404 }.let { it - 5..it + 1 }) { it.toString().toPersianDigits() }
                }
            }
        },
        confirmButton = { PersianDatePickerDialogContent(onDismiss, onDateSelected, selectedMonth, selectedDay, selectedYear) }
    )
}

/** ▲ value ▼; the value wraps around at the ends of [range]. */
@Composable
private fun DateStepper(label: String, value: MutableState<Int>, range: IntRange, text: (Int) -> String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, color = TextSecondary, fontSize = 11.sp, fontFamily = IranYekan)
        // Stepping up from the last value goes to the first, e.g. month 12 to 1. A value already
        // above the range also jumps to the first.
        Text("▲", Modifier.clickable { value.value = if (value.value >= range.last) range.first else value.value + 1 }.padding(8.dp), color = GradesBlue)
        Text(text(value.value), color = TextPrimary, fontSize = 14.sp, fontFamily = IranYekan, fontWeight = FontWeight.Bold)
        // Stepping down from the first value goes to the last, and any value at or below
        // range.first wraps the same way.
        Text("▼", Modifier.clickable { value.value = if (value.value <= range.first) range.last else value.value - 1 }.padding(8.dp), color = GradesBlue)
    }
}

/**
 * Lays out cancel and confirm side by side with equal weight. This composable reads the selection
 * state but never writes it.
 */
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
        // Cancel calls onDismiss only and discards the selection.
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
                val month = selectedMonth.value
                val monthStr = if (month < 10) "0$month" else "$month"
                val day = selectedDay.value
                val dayStr = if (day < 10) "0$day" else "$day"
                onDateSelected("${selectedYear.value}/$monthStr/$dayStr")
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
