/*
 * Draws the lazy-list row at index as a SingleStudentInterventionTile, with a
 * NavigateToParentsAction that sends this student to onNavigateToParents.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.belvevio.belvevio.models.InterventionStudentModel

class InterventionStudentItem(
    private val items: List<@JvmSuppressWildcards Any>,
    private val onNavigateToParents: (Int) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException if that element is not an InterventionStudentModel.
        val student =
            items[index] as InterventionStudentModel

        // Keyed on the callback and the student, so a new action is built only when one of them
        // changes.
        val handleNavigateToParents = remember(onNavigateToParents, student) {
            NavigateToParentsAction(
                onNavigateToParents,
                student
            )
        }

        SingleStudentInterventionTile(
            student,
            handleNavigateToParents
        )
    }
}
