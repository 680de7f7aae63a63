package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.ui.window.PopupProperties
import com.belvevio.belvevio.models.ParentInteractionItem
import com.belvevio.belvevio.models.ParentsFormData
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

internal val ParentsRose = Color(0xFFE11D48)
internal val ParentsRoseLight = Color(0xFFFB7185)

/**
 * Contacts with parents: counts, a form that logs a meeting request or a message for a student,
 * and the records, where a meeting request can be confirmed and any record deleted.
 */
@Composable
fun ParentsScreen(
    data: ParentsFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onAddInteraction: (Int, String, String) -> Unit,
    onConfirmMeeting: (Int) -> Unit,
    onDeleteInteraction: (Int) -> Unit,
    isSubmitting: Boolean,
    submitMessage: String?,
    submitSuccess: Boolean,
    messageIsDelete: Boolean,
    onMessageTimeout: () -> Unit,
    submitCounter: Int
) {
    var toDelete by remember { mutableStateOf<ParentInteractionItem?>(null) }

    LaunchedEffect(submitMessage) { awaitSubmitMessageTimeout(submitMessage, onMessageTimeout) }

    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Column(
            Modifier.fillMaxSize().background(ScreenBackground).verticalScroll(rememberScrollState())
        ) {
            RecordHeader("👨‍👩‍👧 ارتباط با اولیا", null, ParentsRose, ParentsRoseLight, onBack)

            Spacer(Modifier.height(12.dp))

            when {
                isLoading && data == null -> Box(Modifier.fillMaxWidth().padding(60.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = ParentsRose)
                }

                data != null -> {
                    // A delete message uses the red palette like a failure.
                    submitMessage?.let { RecordMessage(it, submitSuccess && !messageIsDelete) }
                    Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp)) {
                        ParentsStat(data.stats.totalRequests, "درخواست دیدار")
                        Spacer(Modifier.width(8.dp))
                        ParentsStat(data.stats.doneMeetings, "دیدار انجام‌شده")
                        Spacer(Modifier.width(8.dp))
                        ParentsStat(data.stats.totalMessages, "پیام ارسالی")
                    }
                    Spacer(Modifier.height(12.dp))
                    AddInteractionForm(data, isSubmitting, onAddInteraction, submitCounter)
                    Spacer(Modifier.height(18.dp))
                    if (data.records.isEmpty()) {
                        Box(Modifier.fillMaxWidth().padding(30.dp), contentAlignment = Alignment.Center) {
                            Text("هنوز موردی ثبت نشده است", color = TextHint, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                    data.records.forEach { record ->
                        ParentRecordCard(record, onConfirmMeeting) { toDelete = record }
                        Spacer(Modifier.height(7.dp))
                    }
                }

                else -> Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("⚠️", fontSize = 40.sp)
                        Spacer(Modifier.height(12.dp))
                        Text("خطا در دریافت اطلاعات", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(16.dp))
                        Button(onClick = onRetry, shape = RoundedCornerShape(50),
                            colors = ButtonDefaults.buttonColors(containerColor = ParentsRose), content = ParentsLabels.retry)
                    }
                }
            }
            Spacer(Modifier.height(60.dp))
        }

        toDelete?.let { record ->
            AlertDialog(
                onDismissRequest = { toDelete = null },
                confirmButton = {
                    Row(Modifier.fillMaxWidth()) {
                        OutlinedButton(onClick = { toDelete = null }, Modifier.weight(1f), shape = RoundedCornerShape(50),
                            content = ParentsLabels.cancelDelete)
                        Spacer(Modifier.width(8.dp))
                        Button(onClick = { onDeleteInteraction(record.id); toDelete = null }, Modifier.weight(1f),
                            shape = RoundedCornerShape(50), colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626)),
                            content = ParentsLabels.confirmDelete)
                    }
                },
                title = ParentsLabels.deleteTitle,
                text = ParentsLabels.deleteQuestion,
                containerColor = Color.White
            )
        }
    }
}

@Composable
private fun RowScope.ParentsStat(count: Int, label: String) {
    Column(
        Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(Color.White)
            .border(1.dp, CardBorder, RoundedCornerShape(12.dp)).padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(count.toString().toPersianDigits(), color = ParentsRose, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
        Text(label, color = TextSecondary, fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }
}

// ─── Add Form ─────────────────────────────────────────────────────────────────
@Composable
private fun AddInteractionForm(
    data: ParentsFormData,
    isSubmitting: Boolean,
    onAdd: (Int, String, String) -> Unit,
    submitCounter: Int
) {
    // Keyed on the counter, so the fields start empty again after each successful add.
    var query by remember(submitCounter) { mutableStateOf("") }
    var studentId by remember(submitCounter) { mutableStateOf(0) }
    var type by remember(submitCounter) { mutableStateOf("meeting_request") }
    var text by remember(submitCounter) { mutableStateOf("") }
    var searchExpanded by remember { mutableStateOf(false) }
    val matches = data.students.filter { it.studentName.contains(query.trim()) }

    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Column(Modifier.padding(12.dp)) {
            Box(contentAlignment = Alignment.TopStart) {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it; studentId = 0; searchExpanded = true },
                    modifier = Modifier.fillMaxWidth(),
                    label = ParentsLabels.studentSearch, singleLine = true, shape = RoundedCornerShape(12.dp)
                )
                // Not focusable, so typing goes on in the field while the matches show.
                DropdownMenu(
                    expanded = searchExpanded && query.isNotBlank() && studentId == 0,
                    onDismissRequest = { searchExpanded = false },
                    modifier = Modifier.heightIn(max = 220.dp),
                    properties = PopupProperties(focusable = false)
                ) {
                    matches.forEach { student ->
                        DropdownMenuItem(
                            text = { FilterDropdownItemText("${student.studentName} — ${student.className}")() },
                            onClick = { studentId = student.id; query = student.studentName; searchExpanded = false }
                        )
                    }
                    if (matches.isEmpty()) DropdownMenuItem(text = ParentsLabels.noStudentFound, onClick = {}, enabled = false)
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth()) {
                listOf("meeting_request" to ParentsLabels.meetingRequest, "message" to ParentsLabels.sendMessage)
                    .forEachIndexed { i, (value, label) ->
                        if (i > 0) Spacer(Modifier.width(8.dp))
                        Button(
                            onClick = { type = value }, modifier = Modifier.weight(1f), shape = RoundedCornerShape(50),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = if (type == value) ParentsRose else ParentsRose.copy(alpha = 0.08f),
                                contentColor = if (type == value) Color.White else ParentsRose
                            ),
                            content = label
                        )
                    }
            }
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                value = text, onValueChange = { text = it },
                modifier = Modifier.fillMaxWidth().heightIn(min = 100.dp),
                label = ParentsLabels.messageText, shape = RoundedCornerShape(12.dp)
            )
            Spacer(Modifier.height(12.dp))
            // Empty fields go to the server as they are; its refusal comes back as the message.
            RecordSubmitButton("💾 ثبت در پرونده", ParentsRose, isSubmitting) { onAdd(studentId, type, text.trim()) }
        }
    }
}

// ─── Record ───────────────────────────────────────────────────────────────────
@Composable
private fun ParentRecordCard(record: ParentInteractionItem, onConfirmMeeting: (Int) -> Unit, onDelete: () -> Unit) {
    val typeLabel = when (record.type) {
        "meeting_request" -> "📅 درخواست دیدار"
        "meeting_done" -> "✅ دیدار انجام شد"
        else -> "📩 پیام"
    }
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp).clip(RoundedCornerShape(12.dp)).background(Color.White)
            .border(1.dp, CardBorder, RoundedCornerShape(12.dp)).padding(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(record.studentName, color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Text(
                    "$typeLabel · ${record.persianDate.toPersianDigits()} ${record.timeStr.toPersianDigits()}",
                    color = TextSecondary, fontSize = 10.sp
                )
            }
            Text("🗑️", fontSize = 13.sp, modifier = Modifier.size(30.dp).clip(CircleShape)
                .background(Color(0xFFDC2626).copy(alpha = 0.08f)).clickable(onClick = onDelete).padding(6.dp))
        }
        Spacer(Modifier.height(6.dp))
        Text(record.messageContent, color = TextPrimary, fontSize = 12.sp)
        // Only an open meeting request can be confirmed.
        if (record.type == "meeting_request") {
            Spacer(Modifier.height(8.dp))
            OutlinedButton(onClick = { onConfirmMeeting(record.id) }, shape = RoundedCornerShape(50)) {
                Text("✔️ تایید انجام دیدار", color = ParentsRose, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

// Static labels of the screen, reached through ParentsLabels.

@Composable
internal fun RowScope.ParentsRetryLabel() {
    Text("🔄 تلاش مجدد")
}

@Composable
internal fun ParentsDeleteQuestion() {
    Text("آیا از حذف این مورد از پرونده مطمئن هستید؟", color = TextPrimary, fontSize = 13.sp)
}

@Composable
internal fun StudentSearchLabel() {
    Text("🔍 جستجوی دانش‌آموز")
}

@Composable
internal fun MessageTextLabel() {
    Text("متن پیام یا توضیحات")
}

@Composable
internal fun ParentsDeleteTitle() {
    Text("حذف سابقه ارتباط", fontWeight = FontWeight.ExtraBold, fontSize = 16.sp)
}
