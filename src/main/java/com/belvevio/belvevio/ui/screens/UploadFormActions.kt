/*
 * Draws the cancel and confirm buttons for the add-topic dialog, with all state held in
 * caller-owned MutableState holders. Confirm sets isAddingTopic and passes the selected subject id
 * and trimmed name to onAddTopic. The dialog is closed and reset only when onAddTopic calls its
 * onDone callback. While isAddingTopic is true, both buttons stay disabled.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Cancel + confirm row for the add-topic dialog. */
@Composable
internal fun UploadFormActions(
    newTopicName: MutableState<String>,
    selectedSubjectId: MutableState<Int>,
    selectedTopicId: MutableState<Int>,
    showTopicDialog: MutableState<Boolean>,
    isAddingTopic: MutableState<Boolean>,
    onAddTopic: (subjectId: Int, name: String, onDone: (topicId: Int) -> Unit) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Cancel hides the dialog and clears the typed name but leaves selectedTopicId unchanged;
        // it is disabled mid-request so the dialog cannot close before onDone runs.
        OutlinedButton(
            onClick = {
                showTopicDialog.value = false
                newTopicName.value = ""
            },
            modifier = Modifier.weight(1f).height(44.dp),
            shape = RoundedCornerShape(50),
            enabled = !isAddingTopic.value
        ) { Text("انصراف") }

        Spacer(Modifier.width(8.dp))

        Button(
            onClick = {
                if (newTopicName.value.isNotBlank()) {
                    // Set before calling onAddTopic so the enabled check blocks a second tap until
                    // onDone clears it.
                    isAddingTopic.value = true
                    // For example, "  Algebra " is sent as "Algebra"; the isNotBlank check already
                    // rejects whitespace-only input.
                    val topicName = newTopicName.value.trim()
                    onAddTopic(selectedSubjectId.value, topicName) { newId ->
                        isAddingTopic.value = false
                        showTopicDialog.value = false
                        newTopicName.value = ""
                        // A newId of 0 or less still closes the dialog but keeps the previous
                        // topic selection.
                        if (newId > 0) selectedTopicId.value = newId
                    }
                }
            },
            modifier = Modifier.weight(1f).height(44.dp),
            shape = RoundedCornerShape(50),
            enabled = newTopicName.value.isNotBlank() && !isAddingTopic.value,
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialsBlue
            )
        ) {
            UploadFormButtonLabel(isAddingTopic = isAddingTopic)
        }
    }
}
