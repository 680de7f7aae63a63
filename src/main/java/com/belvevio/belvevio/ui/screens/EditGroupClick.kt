/*
 * A click handler that marks its group for editing by writing it into the shared state.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.runtime.MutableState

internal class EditGroupClick(
    private val group: StudentGroup,
    private val groupToEdit: MutableState<StudentGroup?>,
) : () -> Unit {
    override fun invoke() {
        groupToEdit.value = group
    }
}
