/*
 * A click handler that toggles edit mode: it clears the editing id if this group is being edited,
 * and otherwise makes this group the edited one.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.runtime.MutableState

internal class ToggleEditingGroupClick(
    private val isEditingThisGroup: Boolean,
    private val group: StudentGroup,
    private val editingGroupId: MutableState<Long?>,
) : () -> Unit {
    override fun invoke() {
        editingGroupId.value = if (isEditingThisGroup) null else group.id
    }
}
