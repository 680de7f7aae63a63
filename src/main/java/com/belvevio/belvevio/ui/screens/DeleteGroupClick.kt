/*
 * A click handler that marks its group for deletion by writing it into the shared state.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.runtime.MutableState

internal class DeleteGroupClick(
    private val group: StudentGroup,
    private val groupToDelete: MutableState<StudentGroup?>,
) : () -> Unit {
    override fun invoke() {
        groupToDelete.value = group
    }
}
