/*
 * A click handler object that, when invoked, stores its student in the shared state holding the
 * student to assign.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.StudentItemModel

internal class AssignStudentClick(
    private val student: StudentItemModel,
    private val studentToAssign: MutableState<StudentItemModel?>,
) : () -> Unit {
    override fun invoke() {
        studentToAssign.value = student
    }
}
