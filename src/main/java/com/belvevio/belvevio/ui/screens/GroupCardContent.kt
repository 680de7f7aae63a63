package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.belvevio.belvevio.models.StudentItemModel
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.utils.toPersianDigits
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

/**
 * Renders the card for the group at a list position, with members taken from sortedStudents.
 */
private class GroupCardContent(
    private val items: List<StudentGroup>,
    private val sortedStudents: List<StudentItemModel>,
    private val editingGroupIdState: MutableState<Long?>,
    private val groupToEditState: MutableState<StudentGroup?>,
    private val groupToDeleteState: MutableState<StudentGroup?>,
    private val scope: CoroutineScope,
    private val service: TeacherApiService,
    private val teacherId: Int,
    private val groupsState: MutableState<List<StudentGroup>>,
    private val currentTabState: MutableState<Int>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer?,
        i: Int
    ) {
        val group = items[index]
        // Filtering sortedStudents keeps its order. Ids in studentIds that match no student are
        // dropped, so the count covers only matching students.
        val members = sortedStudents.filter { st -> st.id in group.studentIds }
        val countText =
            if (members.isEmpty()) "بدون عضو" else "${members.size.toString().toPersianDigits()} دانش\u200cآموز"
        // Only the card whose group id equals the stored editing id gets the thicker, darker
        // border.
        val isEditingThisGroup = editingGroupIdState.value == group.id

        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
            border = BorderStroke(
                width = if (isEditingThisGroup) 1.8.dp else 1.2.dp,
                color = if (isEditingThisGroup) PurpleMedium else PurpleSoftBorder
            )
        ) {
            GroupCardBody(
                members, isEditingThisGroup, group, countText,
                editingGroupIdState, groupToEditState, groupToDeleteState, scope,
                service, teacherId, groupsState, currentTabState
            )
        }
    }
}
