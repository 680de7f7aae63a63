/*
 * Draws the grade-detail screen and its filters. DetailedGradesScreen keeps the student, subject
 * and date-range choices as remembered state, filters formData.grades with them on each
 * composition, and lays out a list. The list's first item is the filter card, and the rest are the
 * matching rows or an empty message. DetailedGradeCardContent edits those same state holders
 * through FilterDropdown menus and date-picker icons. PersianRangeDatePickerDialog, built from
 * DateCells grids, writes a chosen date back into fromDate or toDate. Any change to a state holder
 * recomposes the screen, which refilters and relabels the rows before the PDF and share callbacks
 * see them.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.belvevio.belvevio.models.FormDataStudent
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherGradeItem
import com.belvevio.belvevio.ui.theme.AppFont
import com.belvevio.belvevio.ui.theme.BrandNavy
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.ui.theme.gradeColorFor
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * Sentinels shown as the first menu entry, and as the button text when nothing is chosen. Picking
 * that entry stores null, not this string.
 */
private const val ALL_STUDENTS = "همه دانش‌آموزان"
private const val ALL_SUBJECTS = "همه درس‌ها"

/**
 * Month names in order, so monthNames[m - 1] labels month m. The picker reads it only for months 1
 * through 12.
 */
private val monthNames = listOf("فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
    "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند")

/**
 * The loaded grades filtered by student, subject and a from/to date range (dates compared as
 * "yyyy/MM/dd" strings). The PDF and share buttons receive the filtered rows, the student filter's
 * name and the range's label.
 */
@Composable
fun DetailedGradesScreen(
    formData: GradeFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onPdf: (List<TeacherGradeItem>, String, String) -> Unit,
    onShare: (List<TeacherGradeItem>, String, String) -> Unit
) {
    // All filter state lives here and is handed down as MutableState, so the card and the pickers
    // write to it and this function refilters on recomposition. Null means that filter is off.
    val selectedStudentName = remember { mutableStateOf<String?>(null) }
    val selectedStudentId = remember { mutableStateOf<Int?>(null) }
    val selectedSubject = remember { mutableStateOf<String?>(null) }
    val showFromDatePicker = remember { mutableStateOf(false) }
    val fromDate = remember { mutableStateOf<String?>(null) }
    val showToDatePicker = remember { mutableStateOf(false) }
    val toDate = remember { mutableStateOf<String?>(null) }

    // Right-to-left for the whole screen, so the back button, the first child of the header, sits
    // at the right edge.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Column(Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
            Row(
                Modifier.fillMaxWidth().background(BrandNavy).padding(horizontal = 8.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت", tint = Color.White)
                }
                Text("ریز نمرات", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
            }

            when {
                // The spinner shows only when nothing has loaded yet. A reload while data is
                // present keeps the old data on screen.
                isLoading && formData == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = BrandNavy)
                }
                // Reached when loading has stopped and formData is still null. This case is
                // treated as a failed load and offers a retry.
                formData == null -> Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("دریافت نمرات ناموفق بود", color = TextSecondary, fontFamily = AppFont)
                    Spacer(Modifier.height(10.dp))
                    Button(onClick = onRetry, colors = ButtonDefaults.buttonColors(containerColor = BrandNavy)) {
                        Text("تلاش مجدد", fontFamily = AppFont)
                    }
                }
                else -> {
                    // Sorted once per students list, because the sort is keyed on
                    // formData.students. The order stays stable, so menu indices keep matching it
                    // across recompositions.
                    val sortedStudents = remember(formData.students) { formData.students.sortedWith(FormDataStudentIdComparator()) }
                    val studentDisplayList = sortedStudents.map { it.studentName }
                    // distinct keeps the first occurrence of each name, so a subject listed twice
                    // appears once in the menu.
                    val subjectList = formData.subjects.map { it.subjectName }.distinct()
                    // All four conditions must hold, and the student filter matches every grade
                    // whose studentName equals the chosen name. Dates compare as strings,
                    // character by character, so they order correctly only when both sides use the
                    // same zero-padded yyyy/MM/dd form. For example, 1403/02/05 comes after
                    // 1403/01/30 because at the first differing character 2 beats 1.
                    val filteredGrades = formData.grades.filter { g ->
                        (selectedStudentName.value == null || g.studentName == selectedStudentName.value) &&
                            (selectedSubject.value == null || g.subjectName == selectedSubject.value) &&
                            (fromDate.value == null || g.gradeDate >= fromDate.value!!) &&
                            (toDate.value == null || g.gradeDate <= toDate.value!!)
                    }
                    // When only one end is set, the other end shows a fallback word. For example,
                    // with only fromDate 1403/01/01 set, the label holds that date and the
                    // fallback for the end. The whole label then passes through toPersianDigits.
                    val dateRangeLabel = when {
                        fromDate.value == null && toDate.value == null -> "همه تاریخ‌ها"
                        else -> "از ${fromDate.value ?: "ابتدا"} تا ${toDate.value ?: "امروز"}".toPersianDigits()
                    }

                    // The card is the first item, followed by the empty message or one row per
                    // grade, then a bottom spacer. 8.dp separates every pair of items.
                    LazyColumn(contentPadding = PaddingValues(horizontal = 14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        item {
                            // DetailedGradesCardItem gets the state holders themselves, not their
                            // values, so its edits reach the filters above.
                            DetailedGradesCardItem(
                                sortedStudents, studentDisplayList, subjectList, filteredGrades,
                                selectedStudentName, selectedStudentId, selectedSubject,
                                showFromDatePicker, fromDate, showToDatePicker, toDate,
                                onPdf, dateRangeLabel, onShare
                            )(this)
                        }
                        if (filteredGrades.isEmpty()) {
                            item {
                                Text(
                                    "نمره‌ای با این فیلترها پیدا نشد.",
                                    modifier = Modifier.fillMaxWidth().padding(30.dp),
                                    color = TextSecondary,
                                    fontFamily = AppFont,
                                    textAlign = TextAlign.Center
                                )
                            }
                        } else {
                            // Rows are addressed by position, so the index passed on is the
                            // grade's place in filteredGrades, counted from 0.
                            items(filteredGrades.size) { DetailedGradeItemContent(filteredGrades)(this, it) }
                        }
                        item { Spacer(Modifier.height(20.dp)) }
                    }

                    // The pickers sit outside the LazyColumn, and a Dialog opens its own window,
                    // so where it is composed does not affect its placement. initialDate falls
                    // back to todayShamsi when no date has been chosen. Choosing a date stores it
                    // and closes the picker, while dismissing only closes it.
                    if (showFromDatePicker.value) {
                        PersianRangeDatePickerDialog(
                            initialDate = fromDate.value ?: formData.todayShamsi,
                            onDismiss = { showFromDatePicker.value = false },
                            onDateSelected = { fromDate.value = it; showFromDatePicker.value = false }
                        )
                    }
                    if (showToDatePicker.value) {
                        PersianRangeDatePickerDialog(
                            initialDate = toDate.value ?: formData.todayShamsi,
                            onDismiss = { showToDatePicker.value = false },
                            onDateSelected = { toDate.value = it; showToDatePicker.value = false }
                        )
                    }
                }
            }
        }
    }
}

/**
 * The filter card's content: student and subject menus, the from/to dates with their pickers, the
 * count of rows found and the PDF and share buttons.
 */
@Composable
internal fun DetailedGradeCardContent(
    sortedStudents: List<FormDataStudent>,
    studentDisplayList: List<String>,
    subjectList: List<String>,
    filteredGrades: List<TeacherGradeItem>,
    selectedStudentName: MutableState<String?>,
    selectedStudentId: MutableState<Int?>,
    selectedSubject: MutableState<String?>,
    showFromDatePicker: MutableState<Boolean>,
    fromDate: MutableState<String?>,
    showToDatePicker: MutableState<Boolean>,
    toDate: MutableState<String?>,
    onDownloadPdf: (List<TeacherGradeItem>, String, String) -> Unit,
    dateRangeLabel: String,
    onSharePdf: (List<TeacherGradeItem>, String, String) -> Unit
) {
    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("🔎 فیلتر ریز نمرات", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The student menu's positions match sortedStudents, which gives the chosen id.
            FilterDropdown(selectedStudentName.value ?: ALL_STUDENTS, listOf(ALL_STUDENTS) + studentDisplayList) { index ->
                selectedStudentName.value = if (index == 0) null else sortedStudents[index - 1].studentName
                // The id is kept alongside the name. Index 0, the sentinel entry, clears both.
                selectedStudentId.value = if (index == 0) null else sortedStudents[index - 1].id
            }
            // Subject positions shift by one for the sentinel, so picking index 2 stores
            // subjectList[1].
            FilterDropdown(selectedSubject.value ?: ALL_SUBJECTS, listOf(ALL_SUBJECTS) + subjectList) { index ->
                selectedSubject.value = if (index == 0) null else subjectList[index - 1]
            }
        }
        // An unset date shows a dash, and each DatePickerIcon receives its own show flag.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("از: ${(fromDate.value ?: "—").toPersianDigits()}", color = TextSecondary, fontSize = 12.sp, fontFamily = AppFont)
            DatePickerIcon(showFromDatePicker)
            Spacer(Modifier.width(12.dp))
            Text("تا: ${(toDate.value ?: "—").toPersianDigits()}", color = TextSecondary, fontSize = 12.sp, fontFamily = AppFont)
            DatePickerIcon(showToDatePicker)
        }
        // The count reflects the current filters. For example, 12 matching rows show 12 in Persian
        // digits, followed by dateRangeLabel.
        Text(
            "${filteredGrades.size.toString().toPersianDigits()} نمره — $dateRangeLabel",
            color = TextPrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFont
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Computed during composition, so both buttons send the same name. With no student
            // chosen, they send the ALL_STUDENTS text, not null.
            val studentName = selectedStudentName.value ?: ALL_STUDENTS
            // The callbacks receive the filtered list as it stood at this composition, not the
            // full set of grades.
            Button(
                onClick = { onDownloadPdf(filteredGrades, studentName, dateRangeLabel) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = BrandNavy)
            ) { Text("📄 دریافت PDF", fontFamily = AppFont, fontSize = 12.sp) }
            OutlinedButton(
                onClick = { onSharePdf(filteredGrades, studentName, dateRangeLabel) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(1.dp, BrandNavy)
            ) { Text("📤 اشتراک", color = BrandNavy, fontFamily = AppFont, fontSize = 12.sp) }
        }
    }
}

/** A menu button showing [current]; picking an item passes its position in [items]. */
@Composable
private fun RowScope.FilterDropdown(current: String, items: List<String>, onSelect: (Int) -> Unit) {
    // Local to each dropdown, so the student and subject menus open independently.
    var expanded by remember { mutableStateOf(false) }
    Box(Modifier.weight(1f)) {
        OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
            // maxLines 1 stops long names from wrapping, and weight 1 gives each button half of
            // the row.
            Text("$current ▾", color = TextPrimary, fontSize = 12.sp, fontFamily = AppFont, maxLines = 1)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            items.forEachIndexed { index, item ->
                DropdownMenuItem(
                    text = { FilterDropdownItemText(item)() },
                    onClick = { onSelect(index); expanded = false }
                )
            }
        }
    }
}

/** One grade: row number, student, subject and topic, level, description and date. */
@Composable
internal fun DetailedGradeRow(index: Int, item: TeacherGradeItem) {
    // index is shown exactly as received, so the caller decides whether numbering starts at 0 or
    // 1.
    Card(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(28.dp).clip(CircleShape).background(Color(0xFFEFF6FF)), contentAlignment = Alignment.Center) {
                Text(index.toString().toPersianDigits(), color = BrandNavy, fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = AppFont)
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(item.studentName, color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = AppFont)
                // A blank topic leaves only the subject, without the bullet separator.
                Text(
                    if (item.topicName.isBlank()) item.subjectName else "${item.subjectName} • ${item.topicName}",
                    color = TextSecondary, fontSize = 11.sp, fontFamily = AppFont
                )
                if (item.description.isNotBlank()) {
                    Text(item.description, color = TextSecondary, fontSize = 11.sp, fontFamily = AppFont)
                }
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The level's color comes from gradeColorFor, given the same text.
                Text(item.gradeLevel, color = gradeColorFor(item.gradeLevel), fontSize = 12.sp, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
                Text(item.gradeDate.toPersianDigits(), color = TextSecondary, fontSize = 10.sp, fontFamily = AppFont)
            }
        }
    }
}

/**
 * Date picker of the range filter: a year stepper, the twelve months and the month's days, with
 * the button row that emits "yyyy/MM/dd". It opens on [initialDate] ("yyyy/MM/dd").
 */
@Composable
internal fun PersianRangeDatePickerDialog(initialDate: String, onDismiss: () -> Unit, onDateSelected: (String) -> Unit) {
    // Each slash-separated piece is parsed. A non-numeric piece becomes 1, and a missing piece
    // takes the getOrElse default below. For 1403/07/05, the state starts at year 1403, month 7,
    // day 5.
    val parts = initialDate.split("/").map { it.toIntOrNull() ?: 1 }
    // Remembered without a key, so the state is seeded once each time the dialog enters
    // composition, and a later initialDate does not reset it.
    val selYear = remember { mutableStateOf(parts.getOrElse(0) { 1405 }) }
    val selMonth = remember { mutableStateOf(parts.getOrElse(1) { 1 }) }
    val selDay = remember { mutableStateOf(parts.getOrElse(2) { 1 }) }
    // The first six months have 31 days and the others 30.
    val days = if (selMonth.value <= 6) 31 else 30
    // Clamps the day when the month gets shorter. With day 31 in month 6, picking month 7 makes
    // days 30, and the effect sets the day to 30. It also runs on first composition, which clamps
    // a day 31 read for months 7 to 12.
    LaunchedEffect(days) { if (selDay.value > days) selDay.value = days }

    Dialog(onDismissRequest = onDismiss) {
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            Card(shape = RoundedCornerShape(24.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // In this right-to-left row the first child is on the right, so the
                        // left-pointing mark sits at the right edge and decrements the year.
                        Text("‹", Modifier.clickable { selYear.value -= 1 }.padding(horizontal = 12.dp), fontSize = 22.sp, color = BrandNavy)
                        Text(
                            selYear.value.toString().toPersianDigits(),
                            modifier = Modifier.weight(1f),
                            textAlign = TextAlign.Center,
                            color = TextPrimary,
                            fontWeight = FontWeight.ExtraBold,
                            fontFamily = AppFont
                        )
                        Text("›", Modifier.clickable { selYear.value += 1 }.padding(horizontal = 12.dp), fontSize = 22.sp, color = BrandNavy)
                    }
                    // Months as a grid of 3 per row, giving 4 rows, labelled from monthNames.
                    DateCells((1..12).toList(), 3, selMonth) { monthNames[it - 1] }
                    // A day grid of 7 per row, sized from days, so it shrinks to 30 cells when the
                    // month changes.
                    DateCells((1..days).toList(), 7, selDay) { it.toString().toPersianDigits() }
                    // PersianRangeDatePickerDialogContent gets the three states and both
                    // callbacks, and the chosen date leaves through onDateSelected.
                    PersianRangeDatePickerDialogContent(onDismiss, onDateSelected, selMonth, selDay, selYear)()
                }
            }
        }
    }
}

/** [values] in rows of [perRow] cells; the selected one is filled, and a tap selects another. */
@Composable
private fun DateCells(values: List<Int>, perRow: Int, selected: MutableState<Int>, label: (Int) -> String) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // chunked splits values into rows of perRow. For example, 31 days at 7 per row make four
        // full rows and a last row of 3.
        values.chunked(perRow).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // A cell is highlighted when its value equals selected, and a tap writes the value
                // straight into the shared state.
                row.forEach { v ->
                    Text(
                        label(v),
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (v == selected.value) BrandNavy else Color(0xFFF1F5F9))
                            .clickable { selected.value = v }
                            .padding(vertical = 6.dp),
                        color = if (v == selected.value) Color.White else TextPrimary,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        fontFamily = AppFont
                    )
                }
                // Pads a short last row with weighted spacers, 4 for a 3-cell row, so its cells
                // keep the width of the full rows.
                repeat(perRow - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
