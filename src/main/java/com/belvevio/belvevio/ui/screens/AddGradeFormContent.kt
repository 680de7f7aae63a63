/*
 * Draws the cancel and save buttons of the dialog for adding a new topic, driven only by the
 * MutableState holders passed in. Saving sets the busy flag and passes the selected subject id and
 * the trimmed name to onAddTopic. That callback must then call its completion lambda with the new
 * id. The lambda clears the busy flag, closes the dialog, empties the name and selects the topic
 * when the id is positive. While busy, both buttons are disabled and save shows a spinner.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class AddGradeFormContent(
    private val onAddTopic: (Int, String, (Int) -> Unit) -> Unit,
    private val isAddingTopic: MutableState<Boolean>,
    private val showTopicDialog: MutableState<Boolean>,
    private val newTopicName: MutableState<String>,
    private val selectedSubjectId: MutableState<Int>,
    private val selectedTopicId: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Read once per recomposition, so both buttons judge the busy state from the same
            // value.
            val isAdding = isAddingTopic.value
            OutlinedButton(
                onClick = { showTopicDialog.value = false; newTopicName.value = "" },
                modifier = Modifier.weight(1f).height(44.dp),
                enabled = !isAdding,
                shape = RoundedCornerShape(50),
            ) { Text("انصراف", fontSize = 13.sp) }

            Spacer(modifier = Modifier.width(8.dp))

            // For example, "  " is blank, so save stays disabled until a non-space character is
            // typed.
            val canSubmit = newTopicName.value.isNotBlank() && !isAdding
            Button(
                onClick = {
                    if (newTopicName.value.isNotBlank()) {
                        isAddingTopic.value = true
                        // If onAddTopic never calls this completion, isAddingTopic stays true and
                        // both buttons stay disabled.
                        onAddTopic(selectedSubjectId.value, newTopicName.value.trim()) { newId ->
                            isAddingTopic.value = false
                            showTopicDialog.value = false
                            newTopicName.value = ""
                            // A zero or negative id still closes the dialog but leaves the earlier
                            // topic selection unchanged.
                            if (newId > 0) selectedTopicId.value = newId
                        }
                    }
                },
                modifier = Modifier.weight(1f).height(44.dp),
                enabled = canSubmit,
                shape = RoundedCornerShape(50),
            ) {
                if (isAddingTopic.value) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Text("ذخیره", fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
