package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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
import com.belvevio.belvevio.models.EffortCounterItem
import com.belvevio.belvevio.models.EffortFormData
import com.belvevio.belvevio.models.EffortLogItem
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

internal val EffortGold = Color(0xFFD97706)
internal val EffortGoldLight = Color(0xFFFBBF24)

/** Effort cards: every fifth card of a student in a subject earns a «خیلی خوب» grade. */
@Composable
fun EffortScreen(
    data: EffortFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onAddEffort: (studentId: Int, subjectId: Int, reason: String, onResult: (ok: Boolean, msg: String, reward: Boolean) -> Unit) -> Unit,
    onDeleteEffort: (Int) -> Unit,
    isSubmitting: Boolean,
    submitMessage: String?,
    submitSuccess: Boolean,
    messageIsDelete: Boolean,
    onMessageTimeout: () -> Unit,
    submitCounter: Int
) {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        EffortScreenContent(submitMessage, onMessageTimeout, isLoading, data, onAddEffort, isSubmitting, submitCounter,
            onDeleteEffort, onBack, onRetry, submitSuccess, messageIsDelete)
    }
}

@Composable
internal fun AddEffortForm(
    formData: EffortFormData,
    onAddEffort: (Int, Int, String, (Boolean, String, Boolean) -> Unit) -> Unit,
    isSubmitting: Boolean,
    submitCounter: Int
) {
    // The fields start over after each card given.
    val students = remember(formData.students) { formData.students.sortedBy { it.studentName } }
    var studentId by remember(submitCounter) { mutableStateOf(0) }
    var subjectId by remember(submitCounter) { mutableStateOf(0) }
    var reason by remember(submitCounter) { mutableStateOf("") }
    val student = students.find { it.id == studentId }
    // A chosen student narrows the subjects to the student's class.
    val subjects = formData.subjects.filter { student == null || it.classId == student.classId }

    RecordCard("⭐ ثبت کارت تلاش", EffortGold) {
        RecordPicker("دانش‌آموز", student?.studentName, "انتخاب دانش‌آموز...",
            students.map { "${it.studentName} — ${it.className}" }, EffortGold) { studentId = students[it].id; subjectId = 0 }
        RecordPicker("درس", subjects.find { it.id == subjectId }?.subjectName, "انتخاب درس...",
            subjects.map { it.subjectName }, EffortGold) { subjectId = subjects[it].id }
        OutlinedTextField(reason, { reason = it }, label = { Text("دلیل کارت") },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp))
        Spacer(Modifier.height(12.dp))
        // The outcome shows in the screen's message; the fields reset through submitCounter.
        RecordSubmitButton("ثبت کارت تلاش ⭐", EffortGold, isSubmitting) { onAddEffort(studentId, subjectId, reason.trim()) { _, _, _ -> } }
    }
}

/**
 * Cards toward the next reward, per student and subject, out of five. The filter's labels are
 * [numberedNames]; entry i of [studentNames] is the same student's plain name.
 */
@Composable
internal fun CountersCard(counters: List<EffortCounterItem>, numberedNames: List<String>, studentNames: List<String>) {
    var filter by remember { mutableStateOf<String?>(null) }
    var expanded by remember { mutableStateOf(false) }
    RecordCard("🏅 شمارنده کارت‌ها", EffortGold) {
        Box {
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color.White)
                    .clickable { expanded = !expanded }.padding(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(filter ?: "همه دانش‌آموزان", Modifier.weight(1f), color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Text("🔍 فیلتر", Modifier.clip(RoundedCornerShape(8.dp)).background(EffortGold.copy(alpha = 0.1f))
                    .padding(horizontal = 8.dp, vertical = 3.dp), color = EffortGold, fontSize = 11.sp)
            }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                DropdownMenuItem(text = { FilterDropdownItemText("همه دانش‌آموزان")() }, onClick = { filter = null; expanded = false })
                numberedNames.forEachIndexed { i, label ->
                    DropdownMenuItem(text = { FilterDropdownItemText(label)() }, onClick = { filter = studentNames[i]; expanded = false })
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        val shown = counters.filter { filter == null || it.studentName == filter }
        if (shown.isEmpty()) Text("هنوز کارتی ثبت نشده است", color = TextHint, fontSize = 12.sp)
        shown.forEach { c ->
            RecordRow(null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(c.studentName, color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        Text("${c.subjectName} — کلاس ${c.className}", color = TextSecondary, fontSize = 10.sp)
                    }
                    Text("★".repeat(c.cardCount) + "☆".repeat((5 - c.cardCount).coerceAtLeast(0)), color = EffortGold, fontSize = 14.sp)
                    Text(" ${c.cardCount.toString().toPersianDigits()} از ۵", color = TextSecondary, fontSize = 10.sp)
                }
            }
        }
    }
}

@Composable
internal fun LogsCard(logs: List<EffortLogItem>, onDelete: (Int) -> Unit) {
    RecordCard("📋 کارت‌های ثبت‌شده (${logs.size.toString().toPersianDigits()})", EffortGold) {
        logs.forEach { log ->
            RecordRow({ onDelete(log.id) }) {
                Text("${log.studentName} — ${log.subjectName}", color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                if (log.reason.isNotBlank()) Text(log.reason, color = EffortGold, fontSize = 11.sp)
                Text(log.logDate.toPersianDigits(), color = TextHint, fontSize = 10.sp)
            }
        }
    }
}
