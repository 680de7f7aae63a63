/*
 * Renders the teacher side menu and connects its close, navigate and logout callbacks to
 * MutableState holders owned by the caller. Each callback is a remembered lambda that forwards to
 * a private companion helper. The helpers only write those states, and logout may also launch a
 * backup, so closing the menu and switching screens take effect through whatever reads the states.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.belvevio.belvevio.models.TeacherDashboardResponse
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SideMenuVisibilityContent(
    private val currentTeacher: TeacherResponse,
    private val context: Context,
    private val scope: CoroutineScope,
    private val api: TeacherApiService,
    private val isSideMenuOpen: MutableState<Boolean>,
    private val currentSection: MutableState<Int?>,
    private val hasDataChanged: MutableState<Boolean>,
    private val teacher: MutableState<TeacherResponse?>,
    private val dashboardData: MutableState<TeacherDashboardResponse?>,
    private val loginError: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        AnimatedVisibility: AnimatedVisibilityScope
    ) {
        // A blank teacher name is replaced with a fixed default label. The school name is shown
        // unchanged.
        val teacherName: String = currentTeacher.name.ifBlank { "آموزگار" }
        val schoolName: String = currentTeacher.schoolName

        // Remembered with no keys, so one lambda instance is reused across recompositions at this
        // call site.
        val onCloseRequest = remember {
            { closeSideMenu(isSideMenuOpen = isSideMenuOpen, value = false) }
        }
        val onNavigate = remember(context) {
            { section: Int -> onMenuItemSelected(context = context, isSideMenuOpen = isSideMenuOpen, currentSection = currentSection, sectionId = section) }
        }
        // Keyed on scope, api and currentTeacher, so a change in any of them produces a fresh
        // logout lambda.
        val onLogout = remember(scope, api, currentTeacher) {
            {
                logout(
                    scope = scope,
                    hasDataChanged = hasDataChanged,
                    api = api,
                    currentTeacher = currentTeacher,
                    isSideMenuOpen = isSideMenuOpen,
                    teacher = teacher,
                    dashboardData = dashboardData,
                    loginError = loginError,
                    currentSection = currentSection
                )
            }
        }

        TeacherSideMenuContent(
            teacherName = teacherName,
            schoolName = schoolName,
            onCloseRequest = onCloseRequest,
            onNavigate = onNavigate,
            onLogout = onLogout
        )
    }

    companion object {
        private fun closeSideMenu(
            isSideMenuOpen: MutableState<Boolean>, value: Boolean
        ) {
            isSideMenuOpen.value = value
        }

        /**
         * The menu always closes first. Then -1 clears the section, and ids 1 to 18, 21, 25 and 26
         * become the current section. Any other id, for example 20, leaves the section unchanged
         * and only shows a toast.
         */
        private fun onMenuItemSelected(
            context: Context,
            isSideMenuOpen: MutableState<Boolean>,
            currentSection: MutableState<Int?>,
            sectionId: Int
        ) {
            // بستن منو
            isSideMenuOpen.value = false
            // باز کردن بخش
            when (sectionId) {
                -1 -> currentSection.value = null
                in 1..18, 21, 25, 26 -> currentSection.value = sectionId
                else -> Toast.makeText(
                    context,
                    "🚧 این بخش به‌زودی اضافه می‌شود",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * The session is cleared synchronously, while any backup runs later in the coroutine, so
         * the states are already null before the backup call finishes.
         */
        private fun logout(
            scope: CoroutineScope,
            hasDataChanged: MutableState<Boolean>,
            api: TeacherApiService,
            currentTeacher: TeacherResponse,
            isSideMenuOpen: MutableState<Boolean>,
            teacher: MutableState<TeacherResponse?>,
            dashboardData: MutableState<TeacherDashboardResponse?>,
            loginError: MutableState<String?>,
            currentSection: MutableState<Int?>
        ) {
            // پشتیبان در خروج (فقط وقتی داده تغییر کرده)
            if (hasDataChanged.value) {
                // The flag resets only after triggerDailyBackup returns. A failed backup therefore
                // leaves hasDataChanged true, and its exception is swallowed.
                scope.launch {
                    try {
                        api.triggerDailyBackup(currentTeacher.id)
                        hasDataChanged.value = false
                    } catch (_: Exception) {
                    }
                }
            }
            // پاک‌سازی نشست
            isSideMenuOpen.value = false
            // Nulls the teacher, dashboard, error and section states that this helper receives.
            teacher.value = null
            dashboardData.value = null
            loginError.value = null
            currentSection.value = null
        }
    }
}
