/*
 * Provides the dialogs around student groups and student details. None of them keeps state of its
 * own: the text, the group list and whether a dialog shows all come from the caller. Every button
 * only raises a callback, except in DeleteGroupContent, which also starts the server delete in the
 * caller's scope. A dialog is shown for as long as the caller keeps composing it, so closing means
 * the caller stops composing it after onDismiss or onConfirm.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.StudentItemModel
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.theme.AppFont
import com.belvevio.belvevio.utils.toPersianDigits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Dialog for the name of a new group; the caller holds the name and decides on confirm. */
@Composable
fun AddGroupDialog(name: String, onNameChange: (String) -> Unit, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Tapping outside, the cancel button and the confirm button all go to the caller. The dialog
    // stays up while it is composed, so onConfirm has to hide it too if it should close.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text("ایجاد", color = PurpleMedium, fontWeight = FontWeight.Bold, fontFamily = AppFont)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("انصراف", color = TextMuted, fontFamily = AppFont) }
        },
        title = { Text("ایجاد گروه جدید", fontFamily = AppFont, fontWeight = FontWeight.Black, color = PurpleMedium, fontSize = 15.sp) },
        text = {
            OutlinedTextField(
                value = name,
                onValueChange = onNameChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(fontFamily = AppFont, textAlign = TextAlign.Right, fontSize = 13.sp, color = TextMain),
                label = { Text("نام گروه", color = TextMuted, fontFamily = AppFont) },
                shape = RoundedCornerShape(14.dp),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    cursorColor = PurpleMedium,
                    focusedBorderColor = PurpleMedium,
                    unfocusedBorderColor = PurpleSoftBorder,
                    focusedLabelColor = PurpleMedium
                )
            )
        },
        containerColor = Color.White,
        shape = RoundedCornerShape(24.dp)
    )
}

/**
 * Delete and cancel buttons of the delete dialog. The group leaves the local list at once and is
 * then deleted on the server; nothing restores it if that request fails.
 */
@Composable
fun DeleteGroupContent(
    targetGroup: StudentGroup,
    coroutineScope: CoroutineScope,
    api: TeacherApiService,
    teacherId: Int,
    groups: List<StudentGroup>,
    onGroupsChange: (List<StudentGroup>) -> Unit,
    onDismiss: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
        // The steps run in this order within one click. The filtered list goes out first, so the
        // card disappears at once. Then onDismiss closes the dialog, and the launched request runs
        // after the handler returns. Filtering by id drops every group with that id, and if none
        // matches, an equal list is passed back.
        Button(
            onClick = {
                onGroupsChange(groups.filter { it.id != targetGroup.id })
                onDismiss()
                coroutineScope.launch { deleteStudentGroup(api, teacherId, targetGroup.id) }
            },
            modifier = Modifier.fillMaxWidth().height(46.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = RedDanger)
        ) { DeleteGroupButtonText() }
        Spacer(Modifier.height(8.dp))
        // Cancel only closes the dialog, leaving the group list and the server untouched.
        OutlinedButton(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth().height(46.dp),
            shape = RoundedCornerShape(14.dp),
            border = BorderStroke(1.dp, PurpleSoftBorder)
        ) { CancelButtonText() }
    }
}

/**
 * Label for the delete button in DeleteGroupContent; as Button content it takes the button's
 * content colour.
 */
@Composable
fun DeleteGroupButtonText() {
    Text("بله، حذف شود", fontFamily = AppFont, fontWeight = FontWeight.Bold)
}

/**
 * Label for the cancel button, at 12sp, while the delete label keeps the default size.
 */
@Composable
fun CancelButtonText() {
    Text("انصراف", fontFamily = AppFont, fontSize = 12.sp)
}

/** A student's details: national id, class and the number of records. */
@Composable
fun StudentDetailDialog(name: String, model: StudentItemModel, onDismiss: () -> Unit) {
    // Closing is the only action here: both the button and an outside tap call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("بستن", color = PurpleMedium, fontWeight = FontWeight.Bold, fontFamily = AppFont)
            }
        },
        title = { Text(name, color = TextMain, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // toPersianDigits works on strings, so the national id is converted directly.
                // totalRecords, an Int, is turned into a string first, and the class name is shown
                // as stored.
                Text("کد ملی: ${model.nationalId.toPersianDigits()}", color = TextMuted, fontFamily = AppFont)
                Text("کلاس: ${model.className}", color = TextMuted, fontFamily = AppFont)
                Text("تعداد سوابق: ${model.totalRecords.toString().toPersianDigits()}", color = TextMuted, fontFamily = AppFont)
            }
        },
        shape = RoundedCornerShape(24.dp),
        containerColor = Color.White
    )
}
