/*
 * Builds the qualitative grading screen. It has a form that picks a student, subject and optional
 * topic, one of four levels, two free texts and a date, followed by the list of grades already
 * given, each with delete. gradeColorFor maps level names to colors and gradeLevels maps them to
 * emoji, and levelVisual combines the two for both the selector and the list badges. Form fields
 * are keyed on submitCounter, so the caller resets them by changing that number. Topic creation
 * opens a dialog whose state holders are handed to AddGradeFormContent.
 */
package com.belvevio.belvevio.ui.screens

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherGradeItem
import com.belvevio.belvevio.ui.theme.AppFont
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.ui.theme.gradeColorFor
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * This blue pair goes to RecordHeader as its two colors and also tints the pickers, spinner and
 * buttons.
 */
internal val GradesBlue = Color(0xFF2563EB)
internal val GradesBlueLight = Color(0xFF60A5FA)
/** The screens' font: the app's only one. */
internal val IranYekan = AppFont

/** The four qualitative levels, best first, with their emoji. */
private val gradeLevels = listOf("خیلی خوب" to "🌟", "خوب" to "👍", "قابل قبول" to "👌", "نیاز به تلاش" to "💪")

/**
 * Derives every shade from the one color that gradeColorFor returns: a 10% alpha tint for
 * backgrounds and a 40% alpha one for borders. A level missing from gradeLevels still gets its
 * color but no emoji, so it renders as just its name.
 */
private fun levelVisual(level: String): LevelVisual {
    val color = gradeColorFor(level)
    return LevelVisual(color, color.copy(alpha = 0.1f), color.copy(alpha = 0.4f), gradeLevels.find { it.first == level }?.second ?: "")
}

/** Grades: the grade form (student, subject, topic, level, texts, date) and the grades given. */
@Composable
fun GradesScreen(
    data: GradeFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onSubmitGrade: (studentId: Int, subjectId: Int, topicId: Int, level: String, desc: String, feedback: String, date: String) -> Unit,
    onDeleteGrade: (Int) -> Unit,
    onAddTopic: (subjectId: Int, name: String, onDone: (Int) -> Unit) -> Unit,
    isSubmitting: Boolean,
    submitMessage: String?,
    submitSuccess: Boolean,
    messageIsDelete: Boolean,
    onMessageTimeout: () -> Unit,
    submitCounter: Int
) {
    // Each message stays three seconds; a newer one restarts the wait.
    LaunchedEffect(submitMessage) { awaitSubmitMessageTimeout(submitMessage, onMessageTimeout) }
    // Lays everything out right to left, so pickers, the level row and list rows follow the
    // reading order.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Column(Modifier.fillMaxSize().background(ScreenBackground).verticalScroll(rememberScrollState())) {
            RecordHeader("📝 ثبت نمره", "ارزشیابی کیفی و کارنامه دانش‌آموزان", GradesBlue, GradesBlueLight, onBack)
            Spacer(Modifier.height(12.dp))
            // A spinner replaces the content only before any data exists. Later reloads keep the
            // form and list visible, and null data while not loading shows the retry error.
            when {
                isLoading && data == null -> Box(Modifier.fillMaxWidth().padding(60.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = GradesBlue)
                }
                data != null -> {
                    // A delete message is passed false even when submitSuccess is true, so
                    // RecordMessage gets the same flag as for a failure.
                    submitMessage?.let { RecordMessage(it, submitSuccess && !messageIsDelete) }
                    AddGradeForm(data, onSubmitGrade, onAddTopic, isSubmitting, submitCounter)
                    Spacer(Modifier.height(18.dp))
                    GradesList(data.grades, onDeleteGrade)
                }
                else -> RecordLoadError(GradesBlue, onRetry)
            }
            Spacer(Modifier.height(60.dp))
        }
    }
}

@Composable
private fun AddGradeForm(
    data: GradeFormData,
    onSubmitGrade: (Int, Int, Int, String, String, String, String) -> Unit,
    onAddTopic: (Int, String, (Int) -> Unit) -> Unit,
    isSubmitting: Boolean,
    submitCounter: Int
) {
    // The fields start over after each successful add.
    val students = remember(data.students) { data.students.sortedBy { it.studentName } }
    // Every field remembered with submitCounter as key is recreated when the counter changes. Ids
    // go back to zero, texts go back to empty, and the date returns to data.todayShamsi. Zero ids
    // mean nothing is chosen.
    var studentId by remember(submitCounter) { mutableStateOf(0) }
    // Subject and topic ids are kept as MutableState holders, not delegated vars, so the same
    // holders can be passed to AddGradeFormContent, which then reads and writes the live
    // selection.
    val selectedSubjectId = remember(submitCounter) { mutableStateOf(0) }
    val selectedTopicId = remember(submitCounter) { mutableStateOf(0) }
    var level by remember(submitCounter) { mutableStateOf("") }
    var description by remember(submitCounter) { mutableStateOf("") }
    var feedback by remember(submitCounter) { mutableStateOf("") }
    var date by remember(submitCounter) { mutableStateOf(data.todayShamsi) }
    // These dialog states have no key, so they survive a form reset, and an open dialog stays open
    // when submitCounter changes.
    val showDatePicker = remember { mutableStateOf(false) }
    val showTopicDialog = remember { mutableStateOf(false) }
    val newTopicName = remember { mutableStateOf("") }
    val isAddingTopic = remember { mutableStateOf(false) }

    // Looked up in the sorted list, so this lookup and the picker indexes use the same order.
    val student = students.find { it.id == studentId }
    // A chosen student narrows the subjects to the student's class; a subject narrows the topics.
    val subjects = data.subjects.filter { student == null || it.classId == student.classId }
    // With no subject chosen, this list holds only topics whose subjectId is 0.
    val topics = data.topics.filter { it.subjectId == selectedSubjectId.value }

    RecordCard("➕ ثبت نمره جدید", GradesBlue) {
        // The picker callback gets an index into the label list built from students, so
        // students[it] is the tapped row. Choosing a student clears subject and topic, because the
        // old subject may not belong to the new class.
        RecordPicker("دانش‌آموز", student?.studentName, "انتخاب دانش‌آموز...",
            students.map { "${it.studentName} — ${it.className}" }, GradesBlue) {
            studentId = students[it].id; selectedSubjectId.value = 0; selectedTopicId.value = 0
        }
        // The index points into the class-filtered list, and changing the subject clears the
        // topic, because the topics depend on it.
        RecordPicker("درس", subjects.find { it.id == selectedSubjectId.value }?.subjectName, "انتخاب درس...",
            subjects.map { it.subjectName }, GradesBlue) {
            selectedSubjectId.value = subjects[it].id; selectedTopicId.value = 0
        }
        // The topic is optional. Id 0 shows the placeholder and is sent unchanged.
        RecordPicker("موضوع (اختیاری)", topics.find { it.id == selectedTopicId.value }?.topicName, "بدون موضوع",
            topics.map { it.topicName }, GradesBlue) { selectedTopicId.value = topics[it].id }
        Text("➕ افزودن موضوع جدید", color = GradesBlue, fontSize = 11.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.clickable { showTopicDialog.value = true }.padding(vertical = 4.dp))
        Spacer(Modifier.height(8.dp))

        Text("سطح عملکرد", color = TextSecondary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Buttons follow the gradeLevels order, and a tap stores the level by name. The
            // selected one gets its tint background and a 2dp border in its own color.
            gradeLevels.forEach { (name, _) ->
                val visual = levelVisual(name)
                val selected = level == name
                Box(
                    Modifier.weight(1f).clip(RoundedCornerShape(10.dp))
                        .background(if (selected) visual.bg else Color.White)
                        .border(if (selected) 2.dp else 1.dp, if (selected) visual.color else Color(0xFFE2E8F0), RoundedCornerShape(10.dp))
                        .clickable { level = name }
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text("${visual.emoji} $name", color = if (selected) visual.color else TextSecondary,
                        fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        Spacer(Modifier.height(8.dp))

        OutlinedTextField(description, { description = it }, label = { Text("توضیحات") },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp))
        OutlinedTextField(feedback, { feedback = it }, label = { Text("بازخورد معلم") },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp))
        OutlinedTextField(date, { date = it }, label = { Text("تاریخ") }, singleLine = true,
            trailingIcon = { DatePickerIcon(showDatePicker) },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp))
        Spacer(Modifier.height(12.dp))
        // Only isSubmitting disables this button. Ids and level are sent as they stand, and the
        // three texts are trimmed.
        Button(
            onClick = {
                onSubmitGrade(studentId, selectedSubjectId.value, selectedTopicId.value, level,
                    description.trim(), feedback.trim(), date.trim())
            },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            enabled = !isSubmitting,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = GradesBlue, contentColor = Color.White)
        ) { SubmitButtonLabel(isSubmitting) }
    }

    // Picking a date both stores it and closes the picker. Dismissing closes it without a change.
    if (showDatePicker.value) {
        PersianDatePickerDialog(date, { showDatePicker.value = false }) { date = it; showDatePicker.value = false }
    }
    if (showTopicDialog.value) {
        // Outside taps and back presses are ignored while isAddingTopic is true, so the dialog
        // stays open until the add finishes.
        AlertDialog(
            onDismissRequest = { if (!isAddingTopic.value) showTopicDialog.value = false },
            title = { Text("➕ موضوع جدید", fontSize = 15.sp, fontWeight = FontWeight.Bold) },
            text = {
                OutlinedTextField(newTopicName.value, { newTopicName.value = it }, label = { Text("نام موضوع") },
                    singleLine = true, modifier = Modifier.fillMaxWidth())
            },
            confirmButton = { AddGradeFormContent(onAddTopic, isAddingTopic, showTopicDialog, newTopicName, selectedSubjectId, selectedTopicId)() }
        )
    }
}

@Composable
private fun GradesList(grades: List<TeacherGradeItem>, onDelete: (Int) -> Unit) {
    // The grade count is turned into Persian digits before it enters the card title.
    RecordCard("📋 نمره‌های ثبت‌شده (${grades.size.toString().toPersianDigits()})", GradesBlue) {
        if (grades.isEmpty()) Text("هنوز نمره‌ای ثبت نشده است", color = TextHint, fontSize = 12.sp)
        // Each row's delete lambda captures that grade's own id.
        grades.forEach { grade ->
            val visual = levelVisual(grade.gradeLevel)
            RecordRow({ onDelete(grade.id) }) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(grade.studentName, Modifier.weight(1f), color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    Text("${visual.emoji} ${grade.gradeLevel}", Modifier.clip(RoundedCornerShape(8.dp)).background(visual.bg)
                        .border(1.dp, visual.border, RoundedCornerShape(8.dp)).padding(horizontal = 8.dp, vertical = 3.dp),
                        color = visual.color, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
                // Blank parts are dropped before joining, so a grade with no topic shows only the
                // subject, with no trailing separator.
                Text(listOf(grade.subjectName, grade.topicName).filter { it.isNotBlank() }.joinToString(" — "),
                    color = TextSecondary, fontSize = 11.sp)
                // The description line appears only when there is text. The date below is always
                // shown, converted to Persian digits.
                if (grade.description.isNotBlank()) Text(grade.description, color = TextPrimary, fontSize = 11.sp)
                Text(grade.gradeDate.toPersianDigits(), color = TextHint, fontSize = 10.sp)
            }
        }
    }
}
