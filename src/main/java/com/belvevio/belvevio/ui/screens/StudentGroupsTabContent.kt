/*
 * Renders the body of the grouping screen for one tab value. The class carries the screen's shared
 * MutableStates and plain lists, and invoke picks either the ungrouped-student list or the group
 * list, each with an empty-state message in its place when empty. Rows come from StudentAssignCard
 * and GroupCardContent, which return functions called with the LazyItemScope and the row index.
 * They receive the states so a tap in a row can select a student or a group for the screen's
 * dialogs. Nothing here fetches data; it only reads the lists it was built with and what groups
 * currently holds.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.StudentItemModel
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.theme.AppFont
import kotlinx.coroutines.CoroutineScope

// Tab content: tab 0 lists students without a group, any other tab lists the groups.
internal class StudentGroupsTabContent(
    private val availableStudentsWithIndex: List<Pair<Int, StudentItemModel>>,
    private val sortedStudents: List<StudentItemModel>,
    private val coroutineScope: CoroutineScope,
    private val api: TeacherApiService,
    private val teacherId: Int,
    private val studentToAssign: MutableState<StudentItemModel?>,
    private val groups: MutableState<List<StudentGroup>>,
    private val editingGroupId: MutableState<Long?>,
    private val groupToEdit: MutableState<StudentGroup?>,
    private val groupToDelete: MutableState<StudentGroup?>,
    private val currentTab: MutableState<Int>,
) {
    /**
     * targetState selects the content: 0 shows ungrouped students, and every other value,
     * negatives included, shows the groups.
     */
    @Composable
    operator fun invoke(targetState: Int) {
        // targetState arrives as a parameter instead of being read from currentTab, so the body
        // drawn follows the caller's value; currentTab is only handed on to the group rows.
        when (targetState) {
            0 -> {
                // An empty list means every student already has a group, so a message stands in
                // for an empty list.
                if (availableStudentsWithIndex.isEmpty()) {
                    // fillMaxSize with centred content places the message in the middle of
                    // whatever height the tab gets, with 30dp kept clear on every side.
                    Box(
                        modifier = Modifier.fillMaxSize().padding(30.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Top arrangement stacks the circle, the spacers and both texts in order,
                        // while the parent Box does the vertical centring.
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ) {
                            // Modifier order matters. clip comes before background so the fill is
                            // circular, and border takes the same CircleShape so its outline
                            // matches the clipped area.
                            Box(
                                modifier = Modifier.size(92.dp).clip(CircleShape).background(PurpleSoftBg).border(1.5.dp, PurpleSoftBorder, CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                // The emoji is plain text, so its size follows fontSize and the
                                // user's font scale rather than the 92dp circle.
                                Text("🎉", fontSize = 38.sp)
                            }

                            // 14dp separates the circle from the title, then 5dp comes before the
                            // hint; the groups empty state uses the same spacing.
                            Spacer(modifier = Modifier.height(14.dp))

                            // Centre alignment matters because a long title wraps onto several
                            // lines inside the padded box.
                            Text(
                                text = "تمام دانش‌آموزان در گروه‌ها قرار گرفتند!",
                                color = PurpleDeep,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.ExtraBold,
                                fontFamily = AppFont,
                                textAlign = TextAlign.Center
                            )

                            Spacer(modifier = Modifier.height(5.dp))

                            // The hint only names the groups tab and is not clickable; switching
                            // tabs happens elsewhere.
                            Text(
                                text = "برای مشاهده و تغییر ترکیب اعضا، تب «گروه‌ها» را لمس کنید.",
                                color = TextMuted,
                                fontSize = 11.sp,
                                fontFamily = AppFont,
                                textAlign = TextAlign.Center,
                                lineHeight = 17.sp
                            )
                        }
                    }
                } else {
                    // PaddingValues(14.dp, 6.dp) gives 14dp horizontal and 6dp vertical padding
                    // around the whole list.
                    LazyColumn(
                        contentPadding = PaddingValues(14.dp, 6.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The header is an unkeyed item; it scrolls with the rows instead of
                        // staying fixed.
                        item {
                            // Start and end follow the layout direction. Under a right-to-left
                            // layout the title sits at the right edge and the 4dp end padding
                            // falls on its left.
                            Text(
                                text = "لیست دانش‌آموزان بدون گروه",
                                color = TextSub,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.ExtraBold,
                                fontFamily = AppFont,
                                modifier = Modifier.fillMaxWidth().padding(end = 4.dp, bottom = 2.dp),
                                textAlign = TextAlign.Start
                            )
                        }

                        // Keys must be unique across the list; two students with the same id make
                        // the lazy list throw at layout. The index here counts within
                        // availableStudentsWithIndex only, so the header item above does not shift
                        // it.
                        items(
                            count = availableStudentsWithIndex.size,
                            key = { availableStudentsWithIndex[it].second.id }
                        ) { index ->
                            // studentToAssign is passed down so a row can set it; this screen only
                            // holds the state.
                            StudentAssignCard(
                                items = availableStudentsWithIndex,
                                studentToAssignState = studentToAssign
                            )(this, index)
                        }

                        // Adds 50dp of scrollable space after the last row.
                        item {
                            // Without this spacer the last row would end right at the list's 6dp
                            // bottom padding.
                            Spacer(modifier = Modifier.height(50.dp))
                        }
                    }
                }
            }
            else -> {
                // Reading groups.value during composition subscribes this content to the state, so
                // replacing the list recomposes the tab. availableStudentsWithIndex is a plain
                // list and only changes when a new instance is passed in.
                if (groups.value.isEmpty()) {
                    // Shown whenever groups.value is empty, whether no group exists or the list
                    // has not been filled yet.
                    Box(
                        modifier = Modifier.fillMaxSize().padding(30.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ) {
                            // Uses the same circle as the student empty state: clip, then
                            // background, then a border on the same shape.
                            Box(
                                modifier = Modifier.size(92.dp).clip(CircleShape).background(PurpleSoftBg).border(1.5.dp, PurpleSoftBorder, CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                // Set at 36sp, 2sp smaller than the emoji in the student empty
                                // state.
                                Text("📂", fontSize = 36.sp)
                            }

                            Spacer(modifier = Modifier.height(14.dp))

                            // This title uses TextMain at 13sp, where the student empty state uses
                            // PurpleDeep at 14sp.
                            Text(
                                text = "هنوز هیچ گروهی ساخته نشده است.",
                                color = TextMain,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.ExtraBold,
                                fontFamily = AppFont,
                                textAlign = TextAlign.Center
                            )

                            Spacer(modifier = Modifier.height(5.dp))

                            // Another plain hint: it names the create button but does nothing when
                            // tapped.
                            Text(
                                text = "برای شروع، دکمه «ساخت گروه جدید» را لمس کنید.",
                                color = TextMuted,
                                fontSize = 11.sp,
                                fontFamily = AppFont,
                                textAlign = TextAlign.Center,
                                lineHeight = 17.sp
                            )
                        }
                    }
                } else {
                    // Group cards get 12dp between them, against 8dp between student rows, with
                    // the same 14dp by 6dp padding. Unlike the student list, there is no header
                    // item.
                    LazyColumn(
                        contentPadding = PaddingValues(14.dp, 6.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Group ids serve as keys and must be unique, which lets each row keep its
                        // remembered state when groups are added, removed or reordered.
                        items(
                            count = groups.value.size,
                            key = { groups.value[it].id }
                        ) { index ->
                            // The row gets the shared states and the api scope because editing,
                            // deleting and saving from a row update groups and currentTab
                            // directly.
                            GroupCardContent(
                                items = groups.value,
                                sortedStudents = sortedStudents,
                                editingGroupIdState = editingGroupId,
                                groupToEditState = groupToEdit,
                                groupToDeleteState = groupToDelete,
                                scope = coroutineScope,
                                service = api,
                                teacherId = teacherId,
                                groupsState = groups,
                                currentTabState = currentTab
                            )(this, index)
                        }
                        // Adds the same 50dp of trailing space as the ungrouped list.
                        item {
                            // Keeps the last card from ending flush with the bottom of the list.
                            Spacer(modifier = Modifier.height(50.dp))
                        }
                    }
                }
            }
        }
    }
}
