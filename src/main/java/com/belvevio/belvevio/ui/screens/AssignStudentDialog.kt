/*
 * Shows an AlertDialog for choosing a group for one student, with every piece of state owned by
 * the caller. The class keeps the state holders, scope, api and teacherId it was built with and
 * hands all of them to StudentGroupRowsContent in the text slot. Every close path in this code
 * writes null into studentToAssign. The dialog holds no state of its own.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belvevio.belvevio.models.StudentItemModel
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.theme.AppFont

import kotlinx.coroutines.CoroutineScope

/**
 * Dialog tied to studentToAssign. Dismissing it resets that state to null, and the confirm button
 * and group list get the same state.
 */
internal class AssignStudentDialog(
    private val studentToAssign: MutableState<StudentItemModel?>,
    private val studentName: String,
    private val groups: MutableState<List<StudentGroup>>,
    private val student: StudentItemModel,
    private val coroutineScope: CoroutineScope,
    private val api: TeacherApiService,
    private val teacherId: Int
) {

    /**
     * Declared as operator invoke, so an instance is drawn by calling it as
     * AssignStudentDialog(...)() inside composition.
     */
    @Composable
    operator fun invoke() {
        // Back press or an outside tap clears studentToAssign through onDismissRequest, the same
        // state passed to the confirm button and text content.
        AlertDialog(
            onDismissRequest = { studentToAssign.value = null },
            confirmButton = {
                TextButton(onClick = { studentToAssign.value = null }) {
                    // This button only clears studentToAssign and makes no call through api.
                    Text("انصراف", color = TextMuted, fontFamily = AppFont)
                }
            },
            title = {
                Text("گروه «$studentName» را انتخاب کنید", color = PurpleMedium, fontWeight = FontWeight.Black, fontFamily = AppFont, fontSize = 14.sp)
            },
            text = {
                StudentGroupRowsContent(
                    groupsState = groups,
                    student = student,
                    coroutineScope = coroutineScope,
                    api = api,
                    teacherId = teacherId,
                    studentToAssignState = studentToAssign
                )()
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = Color.White,
        )
    }
}
