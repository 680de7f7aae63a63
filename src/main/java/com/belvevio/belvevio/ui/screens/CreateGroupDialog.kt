/*
 * Builds the dialog for naming a new student group from state the caller owns: the visibility
 * flag, the typed name, the current tab and the group list. The text slot edits groupNameInput
 * directly. The confirm slot is CreateGroupColumnContent, which gets the same scope, api,
 * teacherId and all four state holders, so whatever it does works on the caller's values. The
 * class itself implements the composable function type, so an instance can be passed wherever a
 * @Composable () -> Unit is expected. Two private composables supply the title and the field
 * label, so those slots stay one-line calls.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.theme.AppFont
import kotlinx.coroutines.CoroutineScope

/**
 * Dialog title, kept as a separate composable so the title slot stays a one-line call.
 */
@Composable
private fun CreateGroupDialogTitle() {
    // Uses the same font family and Black weight as the title in AssignStudentDialog, one size
    // larger at 15.sp.
    Text("ایجاد گروه جدید",
        fontFamily = AppFont, fontWeight = FontWeight.Black,
        color = PurpleMedium, fontSize = 15.sp)
}

/**
 * Label for the name field, passed to its label slot.
 */
@Composable
private fun GroupNameLabel() {
    // Passed as the field's label, so the field shows it inside while empty and unfocused and
    // floats it to the border otherwise.
    Text("نام گروه", color = TextMuted, fontFamily = AppFont)
}

// Dialog for entering the name of a new student group
class CreateGroupDialog(private val showCreateDialog: MutableState<Boolean>, private val coroutineScope: CoroutineScope, private val api: TeacherApiService, private val teacherId: Int, private val groupNameInput: MutableState<String>, private val currentTab: MutableState<Int>, private val groups: MutableState<List<StudentGroup>>) : @Composable () -> Unit {
    /**
     * Hosts its state in the MutableState fields passed in and holds none of its own, so the
     * caller sees every edit.
     */
    @Composable
    override fun invoke() {
        // Dismissing only hides the dialog. groupNameInput is left as typed, so the field shows
        // the same text when the dialog opens again with this state.
        AlertDialog(
            onDismissRequest = { showCreateDialog.value = false },
            confirmButton = { CreateGroupColumnContent(coroutineScope, api, teacherId, groupNameInput, showCreateDialog, currentTab, groups)() },
            title   = { CreateGroupDialogTitle() },
            text    = {
                Column(modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    // singleLine keeps the name on one line. Right alignment matches the
                    // right-to-left label and hint.
                    OutlinedTextField(
                        value         = groupNameInput.value,
                        onValueChange = { groupNameInput.value = it },
                        modifier      = Modifier.fillMaxWidth(),
                        textStyle     = TextStyle(fontFamily = AppFont,
                            textAlign = TextAlign.Right,
                            fontSize  = 13.sp,
                            color     = TextMain),
                        label         = { GroupNameLabel() },
                        shape         = RoundedCornerShape(14.dp),
                        singleLine    = true,
                        colors        = OutlinedTextFieldDefaults.colors(
                            cursorColor             = PurpleMedium,
                            focusedBorderColor      = PurpleMedium,
                            unfocusedBorderColor    = PurpleSoftBorder,
                            focusedLabelColor       = PurpleMedium
                        )
                    )
                    // A fixed gap before the hint line. The Column arranges from the top, so the
                    // hint sits just under the field.
                    Spacer(Modifier.height(7.dp))
                    // Fills the width so that TextAlign.Right places the hint at the right edge.
                    // Alignment.Start on the Column has no effect on children that already fill
                    // its width.
                    Text("نامی کوتاه و گویا انتخاب کنید",
                        fontFamily = AppFont, fontSize = 10.sp,
                        color = TextMuted, modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Right)
                }
            },
            containerColor = Color.White,
            shape          = RoundedCornerShape(24.dp)
        )
    }
}
