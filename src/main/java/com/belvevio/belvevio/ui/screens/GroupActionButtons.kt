/*
 * Draws the save and cancel buttons for renaming a student group, as a class whose invoke is
 * composed inside a screen. Saving trims the shared name text, replaces the matching group in the
 * shared list, passes the renamed copy to syncGroupWithServer with the given scope, then clears
 * the edit target. Cancelling only clears the edit target. The MutableState holders belong to the
 * caller, so each write here recomposes whatever reads them.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.theme.AppFont

import kotlinx.coroutines.CoroutineScope

/**
 * All mutable state comes in through the constructor; this class keeps none of its own, only the
 * group being edited and the tools to save it.
 */
class GroupActionButtons(private val group: StudentGroup, private val scope: CoroutineScope, private val api: TeacherApiService, private val teacherId: Int, private val editNameInput: MutableState<String>, private val groups: MutableState<List<StudentGroup>>, private val groupToEdit: MutableState<StudentGroup?>) {

    @Composable
    operator fun invoke(){
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Button(
                    onClick = {
                        if (editNameInput.value.isNotBlank()) {
                            // copy keeps the id and every other field and swaps only the name; for
                            // example, "  Math " is stored as "Math".
                            val updatedGroup = group.copy(name = editNameInput.value.trim())
                            // Groups are matched by id and the list is reassigned as a new list so
                            // readers see the change; if no id matches, the contents stay the
                            // same, and if several match, all are replaced.
                            groups.value =
                                groups.value.map { if (it.id == group.id) updatedGroup else it }
                            // The object sent for syncing is the same trimmed copy that is now in
                            // the local list.
                            syncGroupWithServer(
                                scope,
                                api,
                                teacherId,
                                updatedGroup
                            )
                            // Setting the target to null ends this edit only after the list and
                            // the sync call are done; cancel sets the same null without touching
                            // either.
                            groupToEdit.value = null
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp),
                    enabled = editNameInput.value.isNotBlank(),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PurpleMedium,
                        contentColor = Color.White,
                        disabledContainerColor = Color(0xFFE7E3F3),
                        disabledContentColor = TextMuted
                    )
                ) { Text("ذخیره تغییرات", fontFamily = AppFont, fontWeight = FontWeight.Bold) }

                Spacer(Modifier.height(8.dp))
                // Cancel leaves editNameInput as typed, so any later edit reads that leftover text
                // unless the caller resets it.
                OutlinedButton(
                    onClick = { groupToEdit.value = null },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp),
                    shape = RoundedCornerShape(14.dp),
                    border = BorderStroke(1.dp, PurpleSoftBorder)
                ) { Text("انصراف", fontFamily = AppFont, fontSize = 12.sp) }
            }
    }
}
