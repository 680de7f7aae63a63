/*
 * Shows the absences section in one right-to-left scrolling column. The column holds a form to
 * record an absence, a picker and buttons for the PDF report, per-student totals, and the list of
 * recorded absences. The screen keeps only form state of its own: data, loading, messages and the
 * submit counter come from the caller, and every action goes back out through the callbacks. The
 * when block shows a spinner only for the first load, the content whenever data exists, and the
 * retry card otherwise. The form fields are keyed on submitCounter, so the caller increments it to
 * clear the form after an add.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.AbsenceFormData
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * These accent colours are used for the header gradient, the cards and the badges. They are
 * internal, so other files in the module can use them too.
 */
internal val AbsencesRose = Color(0xFFE11D48)
internal val AbsencesRoseLight = Color(0xFFFB7185)

/**
 * The weekday choices in display order. The picker returns an index into this list, and the name
 * at that index is stored in day.
 */
private val absenceWeekDays = listOf("شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه")

/** The print and share target that gives the class summary (AbsencePdfGenerator compares it as is). */
private const val ALL_STUDENTS = "همه دانش\u200cآموزان"

/** Absences: recording absences, the per-student totals and log, and their PDF report. */
@Composable
fun AbsencesScreen(
    data: AbsenceFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onSubmitAbsence: (studentId: Int, date: String, day: String) -> Unit,
    onDeleteAbsence: (Int) -> Unit,
    onPrint: (targetStudentName: String) -> Unit,
    onShare: (targetStudentName: String) -> Unit,
    isSubmitting: Boolean,
    submitMessage: String?,
    submitSuccess: Boolean,
    messageIsDelete: Boolean,
    messageIsError: Boolean,
    onMessageTimeout: () -> Unit,
    submitCounter: Int
) {
    // Each message stays three seconds; a newer one restarts the wait.
    LaunchedEffect(submitMessage) { awaitSubmitMessageTimeout(submitMessage, onMessageTimeout) }
    // Right-to-left layout is forced whatever the device locale, so rows are laid out starting
    // from the right.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // The whole screen is one scrolling Column rather than a lazy list, so every absence row
        // is composed at once.
        Column(Modifier.fillMaxSize().background(ScreenBackground).verticalScroll(rememberScrollState())) {
            RecordHeader("📅 حضور و غیاب", "ثبت غیبت، جمع غیبت‌ها و گزارش PDF", AbsencesRose, AbsencesRoseLight, onBack)
            Spacer(Modifier.height(12.dp))
            when {
                // The spinner shows only while loading with no data yet. A reload while data is
                // present keeps the old content on screen.
                isLoading && data == null -> Box(Modifier.fillMaxWidth().padding(60.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AbsencesRose)
                }
                data != null -> {
                    // The second argument is true only for a successful submit that is neither a
                    // delete nor an error. For example, submitSuccess true with messageIsDelete
                    // true gives false.
                    submitMessage?.let { RecordMessage(it, submitSuccess && !messageIsDelete && !messageIsError) }
                    // The sorted copy is remembered for each students list. Both pickers below
                    // index into this sorted list, not into data.students.
                    val students = remember(data.students) { data.students.sortedBy { it.studentName } }

                    // The fields start over after each successful add: today and its weekday.
                    var studentId by remember(submitCounter) { mutableStateOf(0) }
                    // The date is also keyed on todayShamsi, so a reload that brings a new today
                    // resets the date even without a submit.
                    var date by remember(submitCounter, data.todayShamsi) { mutableStateOf(data.todayShamsi) }
                    var day by remember(submitCounter, data.todayDayName) { mutableStateOf(data.todayDayName) }
                    // This is not keyed on submitCounter, so an open date dialog stays open across
                    // a submit.
                    val showDatePicker = remember { mutableStateOf(false) }
                    RecordCard("➕ ثبت غیبت", AbsencesRose) {
                        // studentId 0 matches no student, so the hint shows until a choice is
                        // made. The chosen index is looked up in the sorted list.
                        RecordPicker("دانش‌آموز", students.find { it.id == studentId }?.studentName, "انتخاب دانش‌آموز...",
                            students.map { "${it.studentName} — ${it.className}" }, AbsencesRose) { studentId = students[it].id }
                        OutlinedTextField(date, { date = it }, label = { Text("تاریخ غیبت") }, singleLine = true,
                            trailingIcon = { DatePickerIcon(showDatePicker) },
                            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp))
                        Spacer(Modifier.height(8.dp))
                        // A blank day is passed as null, so the hint is shown instead of an empty
                        // label.
                        RecordPicker("روز هفته", day.ifBlank { null }, "انتخاب روز...", absenceWeekDays, AbsencesRose) { day = absenceWeekDays[it] }
                        Spacer(Modifier.height(4.dp))
                        // The date is trimmed, but studentId 0 and a blank day are sent unchanged;
                        // onSubmitAbsence receives them as they are.
                        RecordSubmitButton("ثبت غیبت 💾", AbsencesRose, isSubmitting) { onSubmitAbsence(studentId, date.trim(), day) }
                    }
                    if (showDatePicker.value) {
                        // The dialog starts from the current text. Picking a date replaces date
                        // and closes the dialog, and dismissing only closes it.
                        PersianDatePickerDialog(date, { showDatePicker.value = false }) { date = it; showDatePicker.value = false }
                    }
                    Spacer(Modifier.height(18.dp))

                    // Report: the class summary, or one student's absences.
                    var target by remember { mutableStateOf(ALL_STUDENTS) }
                    // target is not keyed on data, so a chosen name stays selected across reloads.
                    RecordCard("🖨️ گزارش PDF غیبت", AbsencesRose) {
                        // Option 0 is the class summary, so student i of the sorted list is option
                        // i + 1. For example, picking option 3 selects students[2].
                        RecordPicker("گزارش برای", target, "", listOf(ALL_STUDENTS) + students.map { it.studentName }, AbsencesRose) {
                            target = if (it == 0) ALL_STUDENTS else students[it - 1].studentName
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Print and share both send the same target: ALL_STUDENTS for the
                            // class summary, or one student's name.
                            Button(
                                onClick = { onPrint(target) }, modifier = Modifier.weight(1f).height(42.dp),
                                shape = RoundedCornerShape(12.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = AbsencesRose, contentColor = Color.White)
                            ) { Text("🖨️ چاپ PDF", fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                            OutlinedButton(
                                onClick = { onShare(target) }, modifier = Modifier.weight(1f).height(42.dp),
                                shape = RoundedCornerShape(12.dp)
                            ) { Text("📤 اشتراک‌گذاری", color = AbsencesRose, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                        }
                    }
                    Spacer(Modifier.height(18.dp))

                    RecordCard("📊 جمع غیبت‌ها", AbsencesRose) {
                        // The empty note and the loop are independent; with an empty summary the
                        // loop simply draws nothing.
                        if (data.summary.isEmpty()) Text("غیبتی ثبت نشده است", color = TextHint, fontSize = 12.sp)
                        // The list is re-sorted on each recomposition, highest total first. Equal
                        // totals keep their order from data.summary, because sortedByDescending is
                        // stable.
                        data.summary.sortedByDescending { it.total }.forEach { item ->
                            RecordRow(null) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Column(Modifier.weight(1f)) {
                                        Text(item.studentName, color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                        Text("کلاس ${item.className}", color = TextSecondary, fontSize = 10.sp)
                                    }
                                    // The total is turned into text before its digits are
                                    // converted for display in the badge.
                                    Text("${item.total.toString().toPersianDigits()} روز غیبت",
                                        Modifier.clip(RoundedCornerShape(10.dp)).background(AbsencesRose.copy(alpha = 0.1f))
                                            .border(1.dp, AbsencesRose.copy(alpha = 0.3f), RoundedCornerShape(10.dp))
                                            .padding(horizontal = 8.dp, vertical = 3.dp),
                                        color = AbsencesRose, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(18.dp))

                    // The count in the title is the size of data.absences, shown in Persian
                    // digits.
                    RecordCard("📋 ریز غیبت‌ها (${data.absences.size.toString().toPersianDigits()})", AbsencesRose) {
                        data.absences.forEach { absence ->
                            RecordRow({ onDeleteAbsence(absence.id) }) {
                                Text(absence.studentName, color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                // The weekday and date come straight from the stored record; only
                                // the date's digits are converted.
                                Text("${absence.dayOfWeek} ${absence.absenceDate.toPersianDigits()}", color = AbsencesRose, fontSize = 11.sp)
                            }
                        }
                    }
                }
                else -> RecordLoadError(AbsencesRose, onRetry)
            }
            // The extra space at the end lets the last card scroll clear of the bottom edge.
            Spacer(Modifier.height(60.dp))
        }
    }
}
