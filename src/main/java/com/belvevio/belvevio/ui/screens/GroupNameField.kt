/*
 * Shows a single-line outlined text field for a group's new name, writing every keystroke straight
 * into a MutableState that the caller owns. Because the state is passed in, anything else that
 * reads it sees the text exactly as typed.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belvevio.belvevio.ui.theme.AppFont

/**
 * Nothing here sets a starting value, so the field opens with whatever the shared state already
 * holds.
 */
class GroupNameField(private val editNameInput: MutableState<String>) {

    @Composable
    operator fun invoke(){
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The field keeps no copy of the text; its value is read from the shared state on
                // each recomposition.
                OutlinedTextField(
                    value = editNameInput.value,
                    onValueChange = { editNameInput.value = it },
                    label = { Text("نام جدید گروه") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp),
                    textStyle = TextStyle(
                        color = TextMain,
                        fontSize = 13.sp,
                        fontFamily = AppFont,
                        textAlign = TextAlign.Right
                    ),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = PurpleMedium,
                        unfocusedBorderColor = PurpleSoftBorder,
                        cursorColor = PurpleMedium,
                        focusedLabelColor = PurpleMedium
                    )
                )
            }

    }
}
