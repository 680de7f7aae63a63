/*
 * A no-argument callback that, when invoked, passes the stored student's studentId to
 * onNavigateToParents.
 */
package com.belvevio.belvevio.ui.screens

import com.belvevio.belvevio.models.InterventionStudentModel

class NavigateToParentsAction(
    private val onNavigateToParents: (Int) -> Unit,
    private val studentItem: InterventionStudentModel
) : () -> Unit {

    override fun invoke() {
        onNavigateToParents(studentItem.studentId)
    }
}
