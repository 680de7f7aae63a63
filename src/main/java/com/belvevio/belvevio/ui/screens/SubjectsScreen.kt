/*
 * Shows a teacher's subjects with their classes and lets the teacher add or delete one.
 * SubjectsScreen forces right-to-left layout and keeps the form-mode flag, then hands it with all
 * data and callbacks to the screen content; AddSubjectForm and SubjectsList are the pieces that
 * get drawn. Each piece holds only its own passing UI state: the typed name and chosen class id,
 * or the row awaiting delete confirmation. Changes go upward through onAdd and onDelete, so the
 * server's answer comes back as new SubjectsFormData and submit messages rather than as local
 * edits.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.material3.OutlinedButton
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
import com.belvevio.belvevio.models.SubjectRowModel
import com.belvevio.belvevio.models.SubjectsFormData
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * Accent colour for this section, also passed to the shared picker and submit button; internal, so
 * other files in the module can use the same colour.
 */
internal val SubjectsPurple = Color(0xFF7C3AED)
internal val SubjectsPurpleLight = Color(0xFFA78BFA)

/** Subjects section: the teacher's subjects per class, or the add form. */
@Composable
fun SubjectsScreen(
    data: SubjectsFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onAddSubject: (String, Int) -> Unit,
    onDeleteSubject: (Int) -> Unit,
    isSubmitting: Boolean,
    submitMessage: String?,
    submitSuccess: Boolean,
    messageIsError: Boolean,
    onMessageTimeout: () -> Unit
) {
    // Remembered here, above the right-to-left wrapper, so the flag survives recompositions of the
    // content. The content receives the MutableState handle itself rather than its value, so it
    // can change the flag.
    val formMode = remember { mutableStateOf(0) }
    // Every child lays out right to left, so Row children start from the right edge and start/end
    // padding is mirrored.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        SubjectsScreenContent(
            data, submitMessage, messageIsError, submitSuccess, isLoading, isSubmitting,
            formMode, onRetry, onAddSubject, onDeleteSubject, onBack, onMessageTimeout
        )
    }
}

// ─── Add Subject Form ─────────────────────────────────────────────────────────
@Composable
internal fun AddSubjectForm(
    formData: SubjectsFormData,
    isSubmitting: Boolean,
    onAdd: (String, Int) -> Unit
) {
    // Both values live only while the form stays in composition; leaving and coming back starts
    // again from an empty name and class id 0.
    var name by remember { mutableStateOf("") }
    var classId by remember { mutableStateOf(0) }
    // Looked up again on every recomposition, so the picker's label follows classId. With no class
    // whose id equals classId it is null, and the picker shows its placeholder.
    val selectedClass = formData.classes.find { it.id == classId }

    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Column(Modifier.padding(12.dp)) {
            OutlinedTextField(
                value = name, onValueChange = { name = it }, modifier = Modifier.fillMaxWidth(),
                label = { Text("نام درس") }, singleLine = true, shape = RoundedCornerShape(12.dp)
            )
            Spacer(Modifier.height(8.dp))
            // The picker reports an index into formData.classes, and that index is turned into the
            // class's id here; choosing the third entry stores classes[2].id. The labels come from
            // the same list, so index and id line up while the list keeps its order.
            RecordPicker(null, selectedClass?.className, "انتخاب کلاس...", formData.classes.map { it.className }, SubjectsPurple) { classId = formData.classes[it].id }
            // At submit the name is trimmed, so "  x " goes out as "x"; classId is sent as it is
            // stored.
            Spacer(Modifier.height(12.dp))
            // Empty fields go to the server as they are; its refusal comes back as the message.
            RecordSubmitButton("💾 ثبت درس", SubjectsPurple, isSubmitting) { onAdd(name.trim(), classId) }
        }
    }
}

// ─── Subjects List ────────────────────────────────────────────────────────────
@Composable
internal fun SubjectsList(
    formData: SubjectsFormData,
    onDelete: (Int) -> Unit
) {
    // The row whose delete dialog is open; null means no dialog, and only one confirmation can be
    // pending at a time.
    var toDelete by remember { mutableStateOf<SubjectRowModel?>(null) }

    // The count comes from subjectCount as sent, not from subjects.size, and its digits pass
    // through toPersianDigits before display.
    Text(
        "تعداد دروس: ${formData.subjectCount.toString().toPersianDigits()}",
        Modifier.padding(horizontal = 16.dp), color = SubjectsPurple, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold
    )
    Spacer(Modifier.height(8.dp))
    // Rows go straight into the caller's layout, one per subject in list order, all composed at
    // once rather than lazily.
    formData.subjects.forEach { subject ->
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 14.dp).clip(RoundedCornerShape(12.dp)).background(Color.White)
                .border(1.dp, CardBorder, RoundedCornerShape(12.dp)).padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(subject.subjectName, color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Text("کلاس ${subject.className}", color = TextSecondary, fontSize = 10.sp)
            }
            // Only a label; the trash button beside it stays clickable for these rows, and the
            // dialog then adds its warning.
            if (subject.hasGrades) Text("🔒 نمره دارد", color = TextHint, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(6.dp))
            // A tap only records the subject; the delete itself waits for the dialog's confirm
            // button.
            Text("🗑️", fontSize = 13.sp, modifier = Modifier.size(30.dp).clip(CircleShape)
                .background(Color(0xFFDC2626).copy(alpha = 0.08f)).clickable { toDelete = subject }.padding(6.dp))
        }
        Spacer(Modifier.height(7.dp))
    }

    // Shown while toDelete is set. Tapping outside, pressing back or choosing cancel all clear it
    // without calling onDelete.
    toDelete?.let { subject ->
        AlertDialog(
            onDismissRequest = { toDelete = null },
            confirmButton = {
                Row(Modifier.fillMaxWidth()) {
                    OutlinedButton(onClick = { toDelete = null }, Modifier.weight(1f), shape = RoundedCornerShape(50)) { Text("انصراف") }
                    Spacer(Modifier.width(8.dp))
                    // Confirm calls onDelete with the id and then clears toDelete, so the dialog
                    // closes at once without waiting for the result.
                    Button(
                        onClick = { onDelete(subject.id); toDelete = null }, Modifier.weight(1f), shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626))
                    ) { Text("🗑️ حذف", fontWeight = FontWeight.ExtraBold) }
                }
            },
            title = { Text("حذف درس", fontWeight = FontWeight.ExtraBold, fontSize = 16.sp) },
            text = {
                Column {
                    // Names both the subject and its class, so subjects with the same name in
                    // different classes can be told apart.
                    Text("آیا از حذف «${subject.subjectName}» (کلاس ${subject.className}) مطمئن هستید؟", color = TextPrimary, fontSize = 13.sp)
                    // A subject with grades is refused by the server; the warning says so beforehand.
                    if (subject.hasGrades) {
                        Spacer(Modifier.height(8.dp))
                        Text("⚠️ برای این درس نمره ثبت شده است.", color = Color(0xFFDC2626), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }
            },
            containerColor = Color.White
        )
    }
}
