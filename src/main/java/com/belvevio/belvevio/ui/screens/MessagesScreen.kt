/*
 * Sends announcements to a class and lists those already sent, with a delete action on each, in a
 * right-to-left page. MessagesScreen holds the chosen class id and the draft text as state holders
 * and passes them to AnnouncementForm, which writes to them. Sends and deletes go straight out
 * through the callbacks, and the caller reports back through isSubmitting, submitMessage,
 * submitSuccess and messageIsDelete. A LaunchedEffect keyed on submitMessage keeps each result on
 * screen for three seconds, then calls onMessageTimeout. AnnouncementCard draws each sent item.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import com.belvevio.belvevio.models.AnnouncementItem
import com.belvevio.belvevio.models.MessagesFormData
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits
import kotlinx.coroutines.delay

/**
 * Internal rather than private, so other files in this module can use this pair; here it colours
 * the header, labels, chips, spinner and buttons.
 */
internal val MessagesCyan = Color(0xFF0891B2)
internal val MessagesCyanLight = Color(0xFF22D3EE)

/**
 * Announcements to a class: the send form above the sent list. There is no submit counter, so the
 * text is cleared when a send succeeds.
 */
@Composable
fun MessagesScreen(
    data: MessagesFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onSendAnnouncement: (Int, String) -> Unit,
    onDeleteAnnouncement: (Int) -> Unit,
    isSubmitting: Boolean,
    submitMessage: String?,
    submitSuccess: Boolean,
    messageIsDelete: Boolean,
    onMessageTimeout: () -> Unit
) {
    // Starts at 0 before any pick; the form then shows its hint unless some class has id 0, and a
    // send before any pick posts 0.
    val classId = remember { mutableStateOf(0) }
    // The draft lives here rather than in the form, so the effect below can clear it after a
    // successful send.
    val text = remember { mutableStateOf("") }

    // A new message restarts the 3 second wait; a successful send also empties the text.
    LaunchedEffect(submitMessage) {
        // Restarting the effect cancels the previous run, so if the message changes or clears
        // within 3 s, the old run never calls onMessageTimeout. The same message arriving twice in
        // a row does not restart it, because the key is unchanged.
        if (submitMessage != null) {
            // The draft is cleared as soon as the success arrives, not after the wait; a failure
            // or a delete message leaves the text in the field.
            if (submitSuccess && !messageIsDelete) text.value = ""
            delay(3000)
            onMessageTimeout()
        }
    }

    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Column(
            Modifier.fillMaxSize().background(ScreenBackground).verticalScroll(rememberScrollState())
        ) {
            RecordHeader("📢 اطلاعیه‌های کلاس", null, MessagesCyan, MessagesCyanLight, onBack)

            Spacer(Modifier.height(12.dp))

            when {
                isLoading && data == null -> Box(Modifier.fillMaxWidth().padding(60.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = MessagesCyan)
                }

                // The feedback and the form appear only once data is present; a result message
                // that arrives while data is null is not shown.
                data != null -> {
                    // A delete message uses the red palette like a failure.
                    submitMessage?.let { RecordMessage(it, submitSuccess && !messageIsDelete) }
                    AnnouncementForm(data, classId, text, isSubmitting, onSendAnnouncement)
                    Spacer(Modifier.height(18.dp))
                    Text("📋 اطلاعیه‌های ارسال‌شده", Modifier.padding(horizontal = 16.dp), color = MessagesCyan, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
                    Spacer(Modifier.height(8.dp))
                    // The hint and the loop do not exclude each other: for an empty list the loop
                    // draws nothing, so only the hint shows.
                    if (data.messages.isEmpty()) {
                        Box(Modifier.fillMaxWidth().padding(30.dp), contentAlignment = Alignment.Center) {
                            Text("هنوز اطلاعیه‌ای ارسال نشده است", color = TextHint, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                    data.messages.forEach { item ->
                        AnnouncementCard(item, onDeleteAnnouncement)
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
                            colors = ButtonDefaults.buttonColors(containerColor = MessagesCyan)) { Text("🔄 تلاش مجدد") }
                    }
                }
            }
            Spacer(Modifier.height(60.dp))
        }
    }
}

// ─── Send Form ────────────────────────────────────────────────────────────────
@Composable
private fun AnnouncementForm(
    data: MessagesFormData,
    classId: MutableState<Int>,
    text: MutableState<String>,
    isSubmitting: Boolean,
    onSend: (Int, String) -> Unit
) {
    // Looks the stored id up in the current classes on every recomposition. selectedClass is null
    // when no class has that id, as before any pick, and the picker then shows its hint; classId
    // itself is not reset.
    val selectedClass = data.classes.find { it.id == classId.value }

    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Column(Modifier.padding(12.dp)) {
            // The picker reports an index into the names list, which map built in the same order
            // as data.classes, so data.classes[it] is the picked class; index 1 of classes A and B
            // stores the id of B.
            RecordPicker(null, selectedClass?.className, "انتخاب کلاس...", data.classes.map { it.className }, MessagesCyan) { classId.value = data.classes[it].id }
            // The field keeps the raw text and only the send trims it, so "  hello " goes out as
            // "hello" while the field still shows the spaces.
            OutlinedTextField(
                value = text.value, onValueChange = { text.value = it },
                modifier = Modifier.fillMaxWidth().heightIn(min = 110.dp),
                label = { Text("متن اطلاعیه") }, shape = RoundedCornerShape(12.dp)
            )
            Spacer(Modifier.height(12.dp))
            // Empty fields go to the server as they are; its refusal comes back as the message.
            RecordSubmitButton("📤 ارسال اطلاعیه", MessagesCyan, isSubmitting) { onSend(classId.value, text.value.trim()) }
        }
    }
}

// ─── Sent Announcement ────────────────────────────────────────────────────────
@Composable
private fun AnnouncementCard(item: AnnouncementItem, onDelete: (Int) -> Unit) {
    // One sent announcement: class chip and date above the text, delete icon at the end. Modifier
    // order matters: the 14 dp outer padding comes before clip, background and border, so the
    // white box and its border sit inside the margin, and the last 10 dp padding insets the
    // content.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp).clip(RoundedCornerShape(12.dp)).background(Color.White)
            .border(1.dp, CardBorder, RoundedCornerShape(12.dp)).padding(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("کلاس ${item.className}", Modifier.clip(RoundedCornerShape(8.dp)).background(MessagesCyan.copy(alpha = 0.1f))
                    .padding(horizontal = 8.dp, vertical = 3.dp), color = MessagesCyan, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(8.dp))
                // The date string is shown as received apart from toPersianDigits; no parsing or
                // formatting happens here.
                Text(item.date.toPersianDigits(), color = TextSecondary, fontSize = 10.sp)
            }
            Spacer(Modifier.height(6.dp))
            Text(item.messageText, color = TextPrimary, fontSize = 12.sp)
        }
        Spacer(Modifier.width(6.dp))
        // A tap calls onDelete with the item id at once, with no confirmation step here. clickable
        // comes before padding, so the whole 30 dp circle takes taps while the padding only insets
        // the emoji.
        Text("🗑️", fontSize = 13.sp, modifier = Modifier.size(30.dp).clip(CircleShape)
            .background(Color(0xFFDC2626).copy(alpha = 0.08f)).clickable { onDelete(item.id) }.padding(6.dp))
    }
}
