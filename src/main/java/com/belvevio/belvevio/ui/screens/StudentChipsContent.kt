/*
 * Emits one chip per group member, in the order of members, into the caller's FlowRow. Each chip
 * is a rounded Surface that wraps a GroupMemberRow. The edit flag, group, scope, service,
 * teacherId and groupsState are handed to every row unchanged, and this class reads nothing from
 * them itself.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.belvevio.belvevio.models.StudentItemModel
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

internal class StudentChipsContent(
    private val members: List<StudentItemModel>,
    private val isEditingThisGroup: Boolean,
    private val group: StudentGroup,
    private val scope: CoroutineScope,
    private val service: TeacherApiService,
    private val teacherId: Int,
    private val groupsState: MutableState<List<StudentGroup>>
) {
    @Composable
    operator fun invoke(
        flowRowScope: FlowRowScope
    ) {
        members.forEach { member ->
            val name = extractStudentName(member)
            Surface(
                shape = RoundedCornerShape(10.dp),
                color = PurplePillBg,
                border = BorderStroke(1.dp, PurpleSoftBorder)
            ) {
                // The row object is built and invoked at once, anew on every recomposition.
                GroupMemberRow(
                    isEditingThisGroup, name,
                    group, member, scope, service,
                    teacherId, groupsState
                )()
            }
        }
    }
}
