/*
 * Renders the groups screen body: a spinner while loading, otherwise a gradient create-group
 * button, a two-pill tab switcher and a crossfading tab area. This composable reads currentTab
 * without assigning it itself, and tab switches and the create-dialog request go back through the
 * callbacks, so the caller decides what changes. The remaining states, the scope and the API
 * handle are passed on to StudentGroupsTabContent, whose result is invoked with the tab index the
 * crossfade hands over.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belvevio.belvevio.models.StudentItemModel
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.theme.AppFont
import com.belvevio.belvevio.utils.toPersianDigits

import kotlinx.coroutines.CoroutineScope

/**
 * Body of the groups screen. The caller owns all state: the tab and the dialog flag change through
 * the on...Change callbacks, and the states the tabs write are passed on to them.
 */
@Composable
internal fun StudentGroupsScreenScaffoldContent(
    paddingValues: PaddingValues,
    isLoading: Boolean,
    currentTab: MutableState<Int>,
    onCurrentTabChange: (Int) -> Unit,
    onShowCreateDialogChange: (Boolean) -> Unit,
    groups: MutableState<List<StudentGroup>>,
    sortedStudents: List<StudentItemModel>,
    availableStudentsWithIndex: List<Pair<Int, StudentItemModel>>,
    coroutineScope: CoroutineScope,
    api: TeacherApiService,
    teacherId: Int,
    studentToAssign: MutableState<StudentItemModel?>,
    editingGroupId: MutableState<Long?>,
    groupToEdit: MutableState<StudentGroup?>,
    groupToDelete: MutableState<StudentGroup?>
) {
    // While isLoading is true none of the controls are composed, so the create button and the tabs
    // cannot be used until loading ends.
    if (isLoading) {
        // The scaffold padding is applied before centering, so the spinner sits in the middle of
        // the space the scaffold leaves for content rather than the whole window.
        Box(
            Modifier.fillMaxSize().padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = PurpleMedium)
        }
    } else {
        // The background comes before the padding, so BgScaffold also fills the area covered by
        // the scaffold's padding.
        Column(
            modifier = Modifier.fillMaxSize().background(BgScaffold).padding(paddingValues)
        ) {
            // Modifier order matters here. Shadow comes before clip so it is drawn outside the
            // rounded shape instead of being cut off. Clickable follows clip so the ripple stays
            // inside the 14 dp corners. The final vertical padding lies inside the clickable area,
            // making the whole 12 dp band around the label tappable.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp)
                    .padding(top = 10.dp)
                    .shadow(4.dp, RoundedCornerShape(14.dp))
                    .clip(RoundedCornerShape(14.dp))
                    .background(Brush.linearGradient(listOf(PurpleMedium, PurpleDeep)))
                    .clickable { onShowCreateDialogChange(true) }
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Add, null, Modifier.size(18.dp), Color.White)
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = "ساخت گروه جدید",
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = AppFont
                    )
                }
            }

            // The pill background is clipped to 16 dp corners, and the 5 dp padding after it
            // leaves a margin of that background around both TabPills.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 10.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(PurplePillBg)
                    .padding(5.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Tab 1's badge counts the current groups value, so it changes whenever that list
                // state is replaced.
                TabPill(
                    selected = currentTab.value == 1,
                    text = "گروه\u200cها",
                    count = groups.value.size.toString().toPersianDigits(),
                    onClick = { onCurrentTabChange(1) }
                )
                // Tab 0's badge is the size of availableStudentsWithIndex. For example, three
                // entries give the string "3", which then goes through toPersianDigits before
                // display.
                TabPill(
                    selected = currentTab.value == 0,
                    text = "دانش\u200cآموزان آزاد",
                    count = availableStudentsWithIndex.size.toString().toPersianDigits(),
                    onClick = { onCurrentTabChange(0) }
                )
            }

            // Weight(1f) gives the tab area all the height left under the button and the tabs.
            // During the 260 ms fade, Crossfade composes content for both the old and the new tab.
            // The lambda must therefore use its tab argument rather than currentTab.value, or both
            // layers would show the same tab.
            Crossfade(
                targetState = currentTab.value,
                modifier = Modifier.weight(1f),
                animationSpec = tween(260)
            ) { tab ->
                StudentGroupsTabContent(
                    availableStudentsWithIndex = availableStudentsWithIndex,
                    sortedStudents = sortedStudents,
                    coroutineScope = coroutineScope,
                    api = api,
                    teacherId = teacherId,
                    studentToAssign = studentToAssign,
                    groups = groups,
                    editingGroupId = editingGroupId,
                    groupToEdit = groupToEdit,
                    groupToDelete = groupToDelete,
                    currentTab = currentTab
                )(tab)
            }
        }
    }
}
