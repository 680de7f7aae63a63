package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.NegativeFormData
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

internal val DisciplineRed = Color(0xFFB91C1C)
internal val DisciplineRedLight = Color(0xFFEF4444)

/** Discipline: negative records. Each record costs the student one point. */
@Composable
fun DisciplineScreen(
    data: NegativeFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onSubmitNegative: (studentId: Int, reason: String) -> Unit,
    onDeleteNegative: (Int) -> Unit,
    isSubmitting: Boolean,
    submitMessage: String?,
    submitSuccess: Boolean,
    messageIsDelete: Boolean,
    onMessageTimeout: () -> Unit,
    submitCounter: Int
) {
    // Each message stays three seconds; a newer one restarts the wait.
    LaunchedEffect(submitMessage) { awaitSubmitMessageTimeout(submitMessage, onMessageTimeout) }
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Column(Modifier.fillMaxSize().background(ScreenBackground).verticalScroll(rememberScrollState())) {
            RecordHeader("⚠️ انضباط و نمره منفی", "ثبت و مدیریت موارد انضباطی دانش‌آموزان", DisciplineRed, DisciplineRedLight, onBack)
            Spacer(Modifier.height(12.dp))
            when {
                isLoading && data == null -> Box(Modifier.fillMaxWidth().padding(60.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = DisciplineRed)
                }
                data != null -> {
                    submitMessage?.let { RecordMessage(it, submitSuccess && !messageIsDelete) }
                    // The form's fields start over after each successful add.
                    val students = remember(data.students) { data.students.sortedBy { it.studentName } }
                    var studentId by remember(submitCounter) { mutableStateOf(0) }
                    var reason by remember(submitCounter) { mutableStateOf("") }
                    RecordCard("➖ ثبت نمره منفی", DisciplineRed) {
                        RecordPicker("دانش‌آموز", students.find { it.id == studentId }?.studentName, "انتخاب دانش‌آموز...",
                            students.map { "${it.studentName} — ${it.className}" }, DisciplineRed) { studentId = students[it].id }
                        OutlinedTextField(reason, { reason = it }, label = { Text("دلیل") },
                            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp))
                        Spacer(Modifier.height(12.dp))
                        RecordSubmitButton("ثبت نمره منفی (-۱ امتیاز)", DisciplineRed, isSubmitting) { onSubmitNegative(studentId, reason.trim()) }
                    }
                    Spacer(Modifier.height(18.dp))
                    RecordCard("📋 موارد ثبت‌شده (${data.records.size.toString().toPersianDigits()})", DisciplineRed) {
                        if (data.records.isEmpty()) Text("هنوز موردی ثبت نشده است", color = TextHint, fontSize = 12.sp)
                        data.records.forEach { record ->
                            RecordRow({ onDeleteNegative(record.id) }) {
                                Text(record.studentName, color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                Text(record.reason, color = DisciplineRed, fontSize = 11.sp)
                                Text(record.recordDate.toPersianDigits(), color = TextSecondary, fontSize = 10.sp)
                            }
                        }
                    }
                }
                else -> RecordLoadError(DisciplineRed, onRetry)
            }
            Spacer(Modifier.height(60.dp))
        }
    }
}
