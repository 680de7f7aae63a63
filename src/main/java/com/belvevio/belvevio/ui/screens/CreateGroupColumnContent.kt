/*
 * Renders the button area of a group-creation dialog, with a confirm button above a cancel button,
 * both full width. The class holds state objects owned by its caller, so any value written here
 * shows up in the caller's UI. The confirm button is enabled only while the name input is
 * non-blank. Its handler closes the dialog, sets the tab state to 1, then saves the group and
 * reloads the list into the shared state.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.theme.AppFont

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Labels of the two buttons.
private val createButtonLabel: @Composable RowScope.() -> Unit = {
    Text("ثبت گروه", fontFamily = AppFont, fontWeight = FontWeight.Bold)
}

/**
 * Unlike the bold create label, this one uses a 12sp font.
 */
private val cancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text("انصراف", fontFamily = AppFont, fontSize = 12.sp)
}

/**
 * Used as a composable through its invoke operator, so the caller writes
 * CreateGroupColumnContent(...)() inside its own UI.
 */
internal class CreateGroupColumnContent(
    private val coroutineScope: CoroutineScope,
    private val api: TeacherApiService,
    private val teacherId: Int,
    private val groupNameInput: MutableState<String>,
    private val showCreateDialog: MutableState<Boolean>,
    private val currentTab: MutableState<Int>,
    private val groups: MutableState<List<StudentGroup>>
) {

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Reading groupNameInput here makes the button recompose as the input changes, so a
            // name like "   " keeps it disabled.
            Button(
                onClick = { onCreateGroupClick() },
                modifier = Modifier.fillMaxWidth().height(46.dp),
                enabled = groupNameInput.value.isNotBlank(),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = PurpleMedium,
                    contentColor = Color.White,
                    disabledContainerColor = Color(0xFFE7E3F3),
                    disabledContentColor = TextMuted
                ),
                content = createButtonLabel
            )

            Spacer(Modifier.height(8.dp))

            // Cancel only hides the dialog and leaves the typed name in groupNameInput.
            OutlinedButton(
                onClick = { showCreateDialog.value = false },
                modifier = Modifier.fillMaxWidth().height(46.dp),
                shape = RoundedCornerShape(14.dp),
                border = BorderStroke(1.dp, PurpleSoftBorder),
                content = cancelButtonLabel
            )
        }
    }

    // Saves a new group without students, then reloads the group list.
    private fun onCreateGroupClick() {
        // Repeats the enabled rule, so a blank name never gets saved even if this is called
        // directly.
        if (groupNameInput.value.isNotBlank()) {
            // Captured before launching, so "  Math " is saved as "Math" even if the input changes
            // later.
            val newName = groupNameInput.value.trim()
            // The UI changes right away, before the network call finishes or fails.
            showCreateDialog.value = false
            currentTab.value = 1

            coroutineScope.launch {
                // The save runs before the reload, and an exception here skips the reload.
                api.saveStudentGroupApi(teacherId, 0, newName, emptyList())
                reloadGroupsFromServer(coroutineScope, api, teacherId, groups)
            }
        }
    }
}
