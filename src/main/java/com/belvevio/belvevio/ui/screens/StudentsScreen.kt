/*
 * Shows the teacher's students either as a list grouped by class or as an add form. StudentsScreen
 * owns only formMode and forwards everything else to StudentsScreenContent under a right-to-left
 * layout. AddStudentForm and StudentsList keep only local field and dialog state and report every
 * action through callbacks. Adding, deleting and changing a password all leave the data change to
 * the caller, which later passes in new students or a new submitCounter.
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.StudentItemModel
import com.belvevio.belvevio.models.StudentsFormData
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits

/**
 * Internal, so the module's other files can share these greens. Only StudentGreen is used in this
 * file: at full strength for text and buttons, and at 8% alpha for backgrounds.
 */
internal val StudentGreen = Color(0xFF059669)
internal val StudentGreenLight = Color(0xFF34D399)

/** Students section: the list by class, or the add form; formMode (0 = list, 1 = form) lives here. */
@Composable
fun StudentsScreen(
    data: StudentsFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onAddStudent: (String, String, Int, String) -> Unit,
    onDeleteStudent: (Int) -> Unit,
    onChangePassword: (Int, String) -> Unit,
    isSubmitting: Boolean,
    submitMessage: String?,
    submitSuccess: Boolean,
    messageIsError: Boolean,
    onMessageTimeout: () -> Unit,
    submitCounter: Int
) {
    // Kept in StudentsScreen and passed down as a state. It lives as long as this screen is
    // composed and starts again at 0 when the screen returns.
    val formMode = remember { mutableStateOf(0) }
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // Arguments are positional, and isLoading, messageIsError, submitSuccess and isSubmitting
        // are all Booleans. Their order must follow the content's parameter list exactly, because
        // a swap still compiles.
        StudentsScreenContent(
            submitMessage, onMessageTimeout, isLoading, data, messageIsError, submitSuccess, onAddStudent,
            isSubmitting, submitCounter, onDeleteStudent, onChangePassword, onBack, formMode, onRetry
        )
    }
}

// ─── Add Student Form ─────────────────────────────────────────────────────────
@Composable
internal fun AddStudentForm(
    formData: StudentsFormData,
    onAddStudent: (String, String, Int, String) -> Unit,
    isSubmitting: Boolean,
    submitCounter: Int
) {
    // Keyed on the counter, so the fields start empty again after each successful add.
    var name by remember(submitCounter) { mutableStateOf("") }
    var nationalId by remember(submitCounter) { mutableStateOf("") }
    var classId by remember(submitCounter) { mutableStateOf(0) }
    var password by remember(submitCounter) { mutableStateOf("") }
    // Not keyed on submitCounter, so the show-password choice carries over from one add to the
    // next.
    val passwordVisible = remember { mutableStateOf(false) }
    // classId starts at 0, so selectedClass is null and the picker shows its placeholder until a
    // class is picked, unless some class has id 0.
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
                label = { Text("نام و نام خانوادگی") }, singleLine = true, shape = RoundedCornerShape(12.dp)
            )
            Spacer(Modifier.height(8.dp))
            // The number keyboard is only a hint. Nothing filters the value, so pasted or typed
            // non-digits stay in nationalId.
            OutlinedTextField(
                value = nationalId, onValueChange = { nationalId = it }, modifier = Modifier.fillMaxWidth(),
                label = { Text("کد ملی") }, singleLine = true, shape = RoundedCornerShape(12.dp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            Spacer(Modifier.height(8.dp))
            // Labels are built from formData.classes in the same order, so the picked index maps
            // straight back to that class's id. For example, picking the second label sets classId
            // to classes[1].id.
            RecordPicker(null, selectedClass?.className, "انتخاب کلاس...", formData.classes.map { "${it.className} — ${it.schoolName}" }, StudentGreen) { classId = formData.classes[it].id }
            // The password goes to onAddStudent as typed, while name and national id are trimmed.
            OutlinedTextField(
                value = password, onValueChange = { password = it }, modifier = Modifier.fillMaxWidth(),
                label = { Text("رمز عبور") }, singleLine = true, shape = RoundedCornerShape(12.dp),
                visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = { PasswordVisibilityToggle(passwordVisible)() }
            )
            Spacer(Modifier.height(12.dp))
            // Empty fields go to the server as they are; its refusal comes back as the message.
            RecordSubmitButton("💾 ثبت دانش‌آموز", StudentGreen, isSubmitting) { onAddStudent(name.trim(), nationalId.trim(), classId, password) }
        }
    }
}

// ─── Students List ────────────────────────────────────────────────────────────
@Composable
internal fun StudentsList(
    students: List<StudentItemModel>,
    onDeleteStudent: (Int) -> Unit,
    onChangePassword: (Int, String) -> Unit
) {
    // Separate nullable states drive the delete and password dialogs, and null means closed.
    var toDelete by remember { mutableStateOf<StudentItemModel?>(null) }
    var toChange by remember { mutableStateOf<StudentItemModel?>(null) }
    // One field is shared by every password dialog, and tapping a key icon clears it before
    // opening.
    var newPassword by remember { mutableStateOf("") }

    // The empty message does not return early; with no students, the grouping below simply draws
    // nothing.
    if (students.isEmpty()) {
        Box(Modifier.fillMaxWidth().padding(30.dp), contentAlignment = Alignment.Center) {
            Text("هنوز دانش‌آموزی ثبت نشده است", color = TextHint, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
    // groupBy keeps the incoming (name) order inside each class.
    students.groupBy { it.className }.forEach { (className, group) ->
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 14.dp).clip(RoundedCornerShape(10.dp))
                .background(StudentGreen.copy(alpha = 0.08f)).padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) pushes the member count to the far end of the header row.
            Text("🏫 کلاس $className", Modifier.weight(1f), color = StudentGreen, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
            // Shows the number of students in this class, with its digits converted.
            Text("${group.size.toString().toPersianDigits()} نفر", color = TextHint, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(6.dp))
        group.forEach { student ->
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 14.dp).clip(RoundedCornerShape(12.dp)).background(Color.White)
                    .border(1.dp, CardBorder, RoundedCornerShape(12.dp)).padding(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    Text(student.studentName, color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    Text(
                        "کد ملی: ${student.nationalId.toPersianDigits()} · ${student.totalRecords.toString().toPersianDigits()} سابقه",
                        color = TextSecondary, fontSize = 10.sp
                    )
                }
                // Modifier order matters here. Clipping before background and clickable makes both
                // the fill and the ripple circular. Padding comes last, so the whole 30dp circle
                // is the touch target while the emoji sits 6dp inside.
                Text("🔑", fontSize = 13.sp, modifier = Modifier.size(30.dp).clip(CircleShape)
                    .background(StudentGreen.copy(alpha = 0.08f)).clickable { newPassword = ""; toChange = student }.padding(6.dp))
                Spacer(Modifier.width(6.dp))
                // Tapping only selects the student; nothing is deleted until the dialog is
                // confirmed.
                Text("🗑️", fontSize = 13.sp, modifier = Modifier.size(30.dp).clip(CircleShape)
                    .background(Color(0xFFDC2626).copy(alpha = 0.08f)).clickable { toDelete = student }.padding(6.dp))
            }
            Spacer(Modifier.height(7.dp))
        }
        Spacer(Modifier.height(6.dp))
    }

    // Confirm calls onDeleteStudent and closes at once. The row stays until the caller passes a
    // list without that student.
    toDelete?.let { student ->
        ConfirmDialog("حذف دانش‌آموز", "آیا از حذف «${student.studentName}» مطمئن هستید؟", "🗑️ حذف", Color(0xFFDC2626),
            { toDelete = null }) { onDeleteStudent(student.id); toDelete = null }
    }

    // Save sends newPassword exactly as typed, empty included, then closes without waiting for any
    // result.
    toChange?.let { student ->
        AlertDialog(
            onDismissRequest = { toChange = null },
            confirmButton = {
                Row(Modifier.fillMaxWidth()) {
                    // Cancel closes without calling onChangePassword. The typed text stays in
                    // newPassword until the next key tap clears it.
                    OutlinedButton(onClick = { toChange = null }, Modifier.weight(1f), shape = RoundedCornerShape(50)) { Text("انصراف") }
                    Spacer(Modifier.width(8.dp))
                    Button(
                        onClick = { onChangePassword(student.id, newPassword); toChange = null }, Modifier.weight(1f),
                        shape = RoundedCornerShape(50), colors = ButtonDefaults.buttonColors(containerColor = StudentGreen)
                    ) { Text("💾 ذخیره", fontWeight = FontWeight.ExtraBold) }
                }
            },
            title = { Text("🔑 تغییر رمز ${student.studentName}", fontWeight = FontWeight.ExtraBold, fontSize = 16.sp) },
            text = {
                OutlinedTextField(
                    value = newPassword, onValueChange = { newPassword = it }, modifier = Modifier.fillMaxWidth(),
                    label = { Text("رمز جدید") }, singleLine = true, shape = RoundedCornerShape(12.dp)
                )
            },
            containerColor = Color.White
        )
    }
}
