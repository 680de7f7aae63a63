/*
 * Builds the card where a teacher fills in one material and sends it: subject and topic from
 * formData, one of materialTypes, a title, a description and a picked file. Everything leaves
 * through onUpload as (uri, subjectId, topicId, type, title, description), and the form itself
 * sends nothing. The field states are remembered with submitCounter as key, so raising the counter
 * after a successful upload clears them. The topic dialog's states are not keyed and survive that.
 * The ➕ dialog hands its name, the chosen ids and its own flags, together with onAddTopic, to
 * UploadFormActions.
 */
package com.belvevio.belvevio.ui.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.MaterialsFormData
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary

/** The material types the form offers, as sent to the server, with their labels. */
internal val materialTypes = listOf("assignment" to "📝 تکلیف", "sample_question" to "❓ نمونه سوال")

// ─── Upload Form ──────────────────────────────────────────────────────────────
@Composable
internal fun UploadForm(
    formData: MaterialsFormData,
    isSubmitting: Boolean,
    onUpload: (Uri, Int, Int, String, String, String) -> Unit,
    onAddTopic: (Int, String, (Int) -> Unit) -> Unit,
    submitCounter: Int
) {
    // Keyed on the counter, so the fields start empty again after each successful upload.
    val selectedSubjectId = remember(submitCounter) { mutableStateOf(0) }
    // Subject and topic stay as MutableState objects rather than delegates so the dialog's save
    // button can be given them to read and set. 0 is the unchosen value, and onUpload receives it
    // as is if the user never picks.
    val selectedTopicId = remember(submitCounter) { mutableStateOf(0) }
    // Starts on the first type, "assignment".
    var type by remember(submitCounter) { mutableStateOf(materialTypes[0].first) }
    var title by remember(submitCounter) { mutableStateOf("") }
    var desc by remember(submitCounter) { mutableStateOf("") }
    // Null until a pick succeeds, and the submit button checks this before calling onUpload.
    var fileUri by remember(submitCounter) { mutableStateOf<Uri?>(null) }
    var fileError by remember(submitCounter) { mutableStateOf<String?>(null) }
    // Not keyed on submitCounter, so an open dialog and a typed topic name survive a successful
    // upload.
    val showTopicDialog = remember { mutableStateOf(false) }
    val newTopicName = remember { mutableStateOf("") }
    val isAddingTopic = remember { mutableStateOf(false) }
    // GetContent returns null when the pick is cancelled, and the earlier file then stays chosen;
    // a real pick also clears the missing-file message.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) { fileUri = uri; fileError = null }
    }
    // With no subject chosen, subject is null and topics is empty, so the topic menu has no items.
    val subject = formData.subjects.find { it.id == selectedSubjectId.value }
    val topics = formData.topics.filter { it.subjectId == selectedSubjectId.value }

    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Column(Modifier.padding(12.dp)) {
            // Choosing a subject resets the topic to 0, because the old topic belongs to another
            // subject: it would vanish from the list yet still be sent.
            UploadChoice(
                subject?.let { "${it.subjectName} — ${it.className}" }, "انتخاب درس...",
                formData.subjects.map { it.id to "${it.subjectName} — ${it.className}" }
            ) { selectedSubjectId.value = it; selectedTopicId.value = 0 }
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f)) {
                    UploadChoice(
                        topics.find { it.id == selectedTopicId.value }?.topicName, "انتخاب موضوع...",
                        topics.map { it.id to it.topicName }
                    ) { selectedTopicId.value = it }
                }
                // A topic belongs to a subject, so ➕ waits for the subject.
                if (selectedSubjectId.value > 0) {
                    Spacer(Modifier.width(6.dp))
                    // A 36dp tinted circle around the ➕ that opens the topic dialog.
                    Text("➕", fontSize = 14.sp, modifier = Modifier.size(36.dp).clip(CircleShape)
                        .background(MaterialsBlue.copy(alpha = 0.1f)).clickable { showTopicDialog.value = true }.padding(8.dp))
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth()) {
                // Each pair gives the value kept in type and the label shown; the selected button
                // is filled solid and the others are faintly tinted.
                materialTypes.forEachIndexed { i, (value, label) ->
                    if (i > 0) Spacer(Modifier.width(8.dp))
                    Button(
                        onClick = { type = value }, modifier = Modifier.weight(1f), shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (type == value) MaterialsBlue else MaterialsBlue.copy(alpha = 0.08f),
                            contentColor = if (type == value) Color.White else MaterialsBlue
                        )
                    ) { Text(label, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold) }
                }
            }
            Spacer(Modifier.height(8.dp))
            // Trimmed only on submit, not while typing.
            OutlinedTextField(
                value = title, onValueChange = { title = it }, modifier = Modifier.fillMaxWidth(),
                label = { Text("عنوان") }, singleLine = true, shape = RoundedCornerShape(12.dp)
            )
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                value = desc, onValueChange = { desc = it }, modifier = Modifier.fillMaxWidth().heightIn(min = 90.dp),
                label = { Text("توضیحات") }, shape = RoundedCornerShape(12.dp)
            )
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedButton(onClick = { launcher.launch("*/*") }, shape = RoundedCornerShape(50)) {
                    Text("📎 انتخاب فایل", color = MaterialsBlue, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.width(8.dp))
                // Shows the URI's last path segment, e.g. worksheet.pdf for a file URI ending in
                // worksheet.pdf.
                Text(fileUri?.lastPathSegment ?: "فایلی انتخاب نشده", Modifier.weight(1f),
                    color = if (fileUri == null) TextHint else TextPrimary, fontSize = 11.sp, maxLines = 1)
            }
            Spacer(Modifier.height(12.dp))
            // Without a file there is nothing to send, so the form says so; other empty fields go
            // to the server as they are and its refusal comes back as the message.
            Button(
                onClick = {
                    val uri = fileUri
                    if (uri == null) fileError = "⚠️ ابتدا فایل را انتخاب کن"
                    else onUpload(uri, selectedSubjectId.value, selectedTopicId.value, type, title.trim(), desc.trim())
                },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                enabled = !isSubmitting,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialsBlue, contentColor = Color.White)
            ) { UploadSubmitLabel(isSubmitting) }
            // Only the submit button sets this; a new pick or a new submitCounter clears it.
            fileError?.let {
                Spacer(Modifier.height(6.dp))
                Text(it, color = Color(0xFFDC2626), fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
    }

    if (showTopicDialog.value) {
        // Dismissal is ignored while isAddingTopic is true, so the dialog stays open until the add
        // finishes.
        AlertDialog(
            onDismissRequest = { if (!isAddingTopic.value) showTopicDialog.value = false },
            confirmButton = {
                UploadFormActions(newTopicName, selectedSubjectId, selectedTopicId, showTopicDialog, isAddingTopic, onAddTopic)
            },
            title = { Text("➕ موضوع جدید برای ${subject?.subjectName ?: ""}", fontWeight = FontWeight.ExtraBold, fontSize = 15.sp) },
            text = {
                OutlinedTextField(
                    value = newTopicName.value, onValueChange = { newTopicName.value = it }, modifier = Modifier.fillMaxWidth(),
                    label = { Text("نام موضوع") }, singleLine = true, shape = RoundedCornerShape(12.dp)
                )
            },
            containerColor = Color.White
        )
    }
}

/** A field that opens a menu of [options] (id to label) and shows the chosen label. */
@Composable
private fun UploadChoice(chosen: String?, hint: String, options: List<Pair<Int, String>>, onChoose: (Int) -> Unit) {
    // Each UploadChoice keeps its own open flag, so the subject and topic menus open
    // independently.
    var expanded by remember { mutableStateOf(false) }
    // The Box anchors the DropdownMenu to the field so the menu opens beneath it.
    Box(contentAlignment = Alignment.TopStart) {
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color.White)
                .border(1.dp, if (expanded) MaterialsBlue else CardBorder, RoundedCornerShape(10.dp))
                .clickable { expanded = !expanded }.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With nothing chosen the hint shows in the hint colour.
            Text(chosen ?: hint, Modifier.weight(1f), color = if (chosen == null) TextHint else TextPrimary,
                fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            Text(if (expanded) "▲" else "▼", color = TextHint, fontSize = 10.sp)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Reports the id, not the label, then closes the menu.
            options.forEach { (id, label) ->
                DropdownMenuItem(text = { Text(label, fontSize = 12.sp, fontWeight = FontWeight.Bold) }, onClick = { onChoose(id); expanded = false })
            }
        }
    }
}

/** Content of the topic dialog's save button: a spinner while the topic is being added. */
@Composable
internal fun UploadFormButtonLabel(isAddingTopic: MutableState<Boolean>) {
    // Reads the shared state, so the label switches between spinner and text as the add starts and
    // ends.
    if (isAddingTopic.value) {
        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        Text("ذخیره", fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}
