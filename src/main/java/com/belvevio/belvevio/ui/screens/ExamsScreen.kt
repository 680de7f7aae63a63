/*
 * Renders the exam management screen: a form that creates an exam, a list of existing exams with
 * buttons to open questions, copy or delete, and two dialogs, one to confirm deletion and one to
 * name a copy. All data and every action go through the caller, so the screen holds only UI state
 * and passes ids and typed text to callbacks. Two nullable exam slots in ExamsScreen decide which
 * dialog shows. Card buttons set these slots, and dismiss or confirm clears them. The top bar,
 * message banner, spinner and retry pieces at the end are internal so other screens in the module
 * can use them.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.ExamsFormData
import com.belvevio.belvevio.models.TeacherExamItem
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * This accent pair is shared. The solid tone fills buttons and headings, and the two colors
 * together form the top bar's gradient.
 */
internal val ExamViolet = Color(0xFF6D28D9)
internal val ExamVioletLight = Color(0xFF8B5CF6)

@Composable
fun ExamsScreen(
    data: ExamsFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onCreate: (subjectId: Int, title: String, durationMin: Int, startTime: String) -> Unit,
    onDelete: (Int) -> Unit,
    onOpenQuestions: (examId: Int, title: String) -> Unit,
    isSubmitting: Boolean,
    message: String?,
    success: Boolean,
    isError: Boolean,
    onClearMessage: () -> Unit,
    onDuplicate: (sourceExamId: Int, newTitle: String, newStartTime: String) -> Unit
) {
    // Holds the exam that is waiting for delete confirmation, and null means no dialog. Confirming
    // calls onDelete before clearing the slot; dismissing clears it without calling anything.
    var examToDelete by remember { mutableStateOf<TeacherExamItem?>(null) }
    // Follows the same pattern for copying. A non-null exam opens DuplicateExamDialog and also
    // decides which source id goes to onDuplicate.
    var examToCopy by remember { mutableStateOf<TeacherExamItem?>(null) }

    // Every child is laid out right to left, so rows, arrows and text fields follow the Persian
    // reading order.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // The confirm lambda reads the id from the captured exam, so clearing examToDelete right
        // after onDelete cannot change which exam is deleted.
        examToDelete?.let { exam ->
            ConfirmDialog("حذف آزمون", "آیا از حذف «${exam.examTitle}» مطمئن هستید؟ سوالات و پاسخ‌های آن هم حذف می‌شوند.",
                "🗑️ حذف", Color(0xFFDC2626), { examToDelete = null }) { onDelete(exam.id); examToDelete = null }
        }
        // Forwards the edited title and start time with the source exam's id, then closes the
        // dialog by clearing examToCopy.
        examToCopy?.let { exam -> DuplicateExamDialog(exam, { examToCopy = null }) { t, s -> onDuplicate(exam.id, t, s); examToCopy = null } }

        Column(Modifier.fillMaxSize().background(ScreenBackground).verticalScroll(rememberScrollState())) {
            ExamTopBar("📝 آزمون‌های آنلاین", "ساخت، کپی و مدیریت آزمون‌ها", onBack)
            ExamMessage(message, success, isError, onClearMessage)
            Spacer(Modifier.height(12.dp))
            // A spinner shows only when loading with no data, so a reload that keeps old data
            // leaves the form and list on screen. Null data while not loading means the fetch
            // produced nothing, and the retry block appears.
            when {
                isLoading && data == null -> ExamSpinner()
                data == null -> ExamRetry(onRetry)
                else -> {
                    // The third argument is true only while a success message is shown. Once the
                    // banner clears the message it turns false again, which lets the next success
                    // trigger the form reset again.
                    CreateExamForm(data, isSubmitting, message != null && success, onCreate)
                    Spacer(Modifier.height(16.dp))
                    // The hint and the loop below both run. With no exams the loop draws nothing,
                    // so only the hint is visible.
                    if (data.exams.isEmpty()) {
                        Text("هنوز آزمونی نساخته‌ای", Modifier.fillMaxWidth().padding(24.dp), color = TextHint,
                            fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                    }
                    // Each card's lambdas capture that card's own exam, so a click opens questions
                    // for, copies or deletes exactly that row.
                    data.exams.forEach { exam ->
                        ExamCard(exam, { onOpenQuestions(exam.id, exam.examTitle) }, { examToCopy = exam }, { examToDelete = exam })
                        Spacer(Modifier.height(8.dp))
                    }
                }
            }
            // Extra space after the last card keeps it away from the bottom edge when scrolled to
            // the end.
            Spacer(Modifier.height(60.dp))
        }
    }
}

@Composable
private fun CreateExamForm(data: ExamsFormData, isSubmitting: Boolean, succeeded: Boolean, onCreate: (Int, String, Int, String) -> Unit) {
    // Zero means no subject is chosen. The create button stays disabled while this id is not
    // positive.
    var subjectId by remember { mutableStateOf(0) }
    var title by remember { mutableStateOf("") }
    // Duration stays raw text so typing is never blocked. It is parsed only for the enabled check
    // and on click.
    var duration by remember { mutableStateOf("") }
    var startTime by remember { mutableStateOf("") }
    // Tracks whether the subject dropdown is open. The row toggles it, and picking an item or
    // dismissing the menu closes it.
    var expanded by remember { mutableStateOf(false) }
    // A successful submit empties the form for the next exam.
    LaunchedEffect(succeeded) { if (succeeded) { subjectId = 0; title = ""; duration = ""; startTime = "" } }
    // Looked up on every composition. If the chosen id is no longer in data.subjects, subject
    // becomes null and the placeholder shows again, though subjectId keeps its old value.
    val subject = data.subjects.find { it.id == subjectId }

    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Column(Modifier.padding(12.dp)) {
            Text("➕ آزمون جدید", color = ExamViolet, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.height(8.dp))
            // The Box anchors the DropdownMenu to the selector row, so the menu opens against it.
            Box {
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                        .border(1.dp, if (expanded) ExamViolet else Color(0xFFE2E8F0), RoundedCornerShape(10.dp))
                        .clickable { expanded = !expanded }.padding(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(subject?.let { "${it.subjectName} — ${it.className}" } ?: "انتخاب درس...", Modifier.weight(1f),
                        color = if (subject == null) TextHint else TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    Text(if (expanded) "▲" else "▼", color = TextHint, fontSize = 10.sp)
                }
                // Picking an item stores only the id, and the label above is rebuilt from the
                // lookup on the next composition.
                DropdownMenu(expanded, { expanded = false }) {
                    data.subjects.forEach { s ->
                        DropdownMenuItem(text = { Text("${s.subjectName} — ${s.className}", fontSize = 12.sp, fontWeight = FontWeight.Bold) },
                            onClick = { subjectId = s.id; expanded = false })
                    }
                }
            }
            OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth(), label = { Text("عنوان آزمون") }, singleLine = true)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(duration, { duration = it }, Modifier.weight(1f), label = { Text("مدت (دقیقه)") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                OutlinedTextField(startTime, { startTime = it }, Modifier.weight(1f), label = { Text("زمان شروع") }, singleLine = true)
            }
            Spacer(Modifier.height(10.dp))
            // duration.toInt() cannot throw on click because the button is enabled only while
            // toIntOrNull() gives a number. For example, "45" passes, while "45m" or "" keeps it
            // disabled. Title and start time are trimmed, and the start time may be empty.
            Button(
                onClick = { onCreate(subjectId, title.trim(), duration.toInt(), startTime.trim()) },
                modifier = Modifier.fillMaxWidth().height(44.dp),
                enabled = subjectId > 0 && title.isNotBlank() && duration.toIntOrNull() != null && !isSubmitting,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ExamViolet, contentColor = Color.White)
            ) {
                // While a submit runs, a small spinner replaces the label and the button is
                // disabled, so a second create cannot start.
                if (isSubmitting) CircularProgressIndicator(Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
                else Text("➕ ساخت آزمون", fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
    }
}

@Composable
private fun ExamCard(exam: TeacherExamItem, onQuestions: () -> Unit, onCopy: () -> Unit, onDelete: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp).clip(RoundedCornerShape(14.dp)).background(Color.White)
            .border(1.dp, CardBorder, RoundedCornerShape(14.dp)).padding(12.dp)
    ) {
        Text(exam.examTitle, color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
        Text("${exam.subjectName} — کلاس ${exam.className}", color = TextSecondary, fontSize = 11.sp)
        Spacer(Modifier.height(6.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Numbers are interpolated first and the whole string is then run through
            // toPersianDigits, so a duration of 30 shows in Persian numerals along with the label.
            listOf("⏱ ${exam.examDuration} دقیقه", "❓ ${exam.questionCount} سوال", "👥 ${exam.participants} شرکت‌کننده").forEach {
                Text(it.toPersianDigits(), color = ExamViolet, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
        // Start time is optional. A blank value hides the line instead of showing an empty clock
        // row.
        if (exam.startTime.isNotBlank()) Text("🕒 ${exam.startTime.toPersianDigits()}", color = TextSecondary, fontSize = 11.sp)
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Button(onQuestions, Modifier.weight(1f).height(38.dp), shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ExamViolet)) { Text("📝 سوالات", fontSize = 12.sp, fontWeight = FontWeight.Bold) }
            OutlinedButton(onCopy, Modifier.weight(1f).height(38.dp), shape = RoundedCornerShape(10.dp)) {
                Text("📄 کپی", color = ExamViolet, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            // Delete is a clickable text, not a button. It only sets the pending exam in
            // ExamsScreen, so nothing is removed until the dialog is confirmed.
            Text("🗑️", fontSize = 15.sp, modifier = Modifier.clip(RoundedCornerShape(10.dp))
                .background(Color(0xFFDC2626).copy(alpha = 0.08f)).clickable(onClick = onDelete).padding(8.dp))
        }
    }
}

@Composable
private fun DuplicateExamDialog(exam: TeacherExamItem, onDismiss: () -> Unit, onConfirm: (String, String) -> Unit) {
    // The fields start from the source exam's values. The dialog leaves composition when
    // examToCopy is cleared, so each opening starts fresh from the exam passed in.
    var title by remember { mutableStateOf(exam.examTitle) }
    var startTime by remember { mutableStateOf(exam.startTime) }
    // Confirm needs only a non-blank title. The start time may be left empty and is sent trimmed.
    // The dialog title shows the original name regardless of edits.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button({ onConfirm(title.trim(), startTime.trim()) }, enabled = title.isNotBlank(),
                colors = ButtonDefaults.buttonColors(containerColor = ExamViolet)) { Text("✅ ساخت کپی", fontWeight = FontWeight.Bold) }
        },
        dismissButton = { OutlinedButton(onDismiss) { Text("انصراف") } },
        title = { Text("کپی «${exam.examTitle}»", fontSize = 15.sp, fontWeight = FontWeight.ExtraBold) },
        text = {
            Column {
                Text("سوالات آزمون هم کپی می‌شوند.", color = TextSecondary, fontSize = 11.sp)
                OutlinedTextField(title, { title = it }, label = { Text("عنوان جدید") }, singleLine = true)
                OutlinedTextField(startTime, { startTime = it }, label = { Text("زمان شروع جدید") }, singleLine = true)
            }
        },
        shape = RoundedCornerShape(24.dp),
        containerColor = Color.White
    )
}

// ── Pieces shared by the three exam screens ──

@Composable
internal fun ExamTopBar(title: String, subtitle: String, onBack: () -> Unit, action: (@Composable () -> Unit)? = null) {
    // Lays out a gradient row with a back arrow, a title and subtitle column, and an optional
    // action. The weighted column pushes the action to the row's end edge.
    Row(
        Modifier.fillMaxWidth().background(Brush.linearGradient(listOf(ExamViolet, ExamVioletLight)))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the icon's 22dp box is clickable, so taps elsewhere on the bar do nothing.
        Icon(Icons.Default.ArrowBack, contentDescription = "برگشت", modifier = Modifier.size(22.dp).clickable(onClick = onBack), tint = Color.White)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
            Text(subtitle, color = Color.White.copy(alpha = 0.85f), fontSize = 10.sp)
        }
        // With no action, the weighted column simply fills the rest of the width.
        action?.invoke()
    }
}

/** The exam screens' message; it clears itself after three seconds. */
@Composable
internal fun ExamMessage(message: String?, success: Boolean, isError: Boolean, onClear: () -> Unit) {
    // Keyed on message, so each new message cancels the pending wait and starts a new one. It sits
    // above the early return so it also runs when message becomes null.
    LaunchedEffect(message) { awaitSubmitMessageTimeout(message, onClear) }
    if (message == null) return
    // Any failure signal wins: isError true or success false gives the red style. Only success
    // true with isError false shows green.
    val error = isError || !success
    Text(
        (if (error) "⚠️ " else "✨ ") + message,
        Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp).clip(RoundedCornerShape(12.dp))
            .background(if (error) Color(0xFFFEF2F2) else Color(0xFFF0FDF4)).padding(10.dp),
        color = if (error) Color(0xFFDC2626) else Color(0xFF16A34A), fontSize = 11.sp, fontWeight = FontWeight.Bold
    )
}

@Composable
internal fun ExamSpinner() {
    // Wide padding keeps the spinner centered in the space where the content will appear.
    Box(Modifier.fillMaxWidth().padding(50.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = ExamViolet) }
}

@Composable
internal fun ExamRetry(onRetry: () -> Unit) {
    // Shown when no data arrived. Fetching again is left entirely to onRetry.
    Column(Modifier.fillMaxWidth().padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("خطا در دریافت اطلاعات", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        Button(onRetry, shape = RoundedCornerShape(50), colors = ButtonDefaults.buttonColors(containerColor = ExamViolet)) {
            Text("🔄 تلاش مجدد", fontWeight = FontWeight.Bold)
        }
    }
}
