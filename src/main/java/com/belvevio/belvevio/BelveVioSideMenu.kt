/*
 * Draws the side menu as an overlay inside a Box. When the open flag is true, a half-transparent
 * black scrim fills the box and the menu panel slides and fades in from the right edge. Every
 * piece of state is a MutableState holder shared with the caller, so writing false to
 * isSideMenuOpen hides both the scrim and the panel on the next recomposition.
 */
package com.belvevio.belvevio

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.belvevio.belvevio.models.TeacherDashboardResponse
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun BoxScope.BelveVioSideMenu(
    currentTeacher: TeacherResponse, isSideMenuOpen: MutableState<Boolean>,
    context: Context, coroutineScope: CoroutineScope, teacherApi: TeacherApiService,
    currentSection: MutableState<Int?>, hasDataChanged: MutableState<Boolean>,
    currentTeacherState: MutableState<TeacherResponse?>,
    dashboardData: MutableState<TeacherDashboardResponse?>,
    loginError: MutableState<String?>
) {
    // The scrim is composed before the AnimatedVisibility, so it lies beneath the panel; on close
    // it vanishes at once while the panel animates out.
    if (isSideMenuOpen.value) {
        // Dimmed scrim without ripple; tapping it closes the side menu
        val interactionSource = remember { MutableInteractionSource() }
        Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)).clickable(interactionSource = interactionSource, indication = null, onClick = { isSideMenuOpen.value = false }))
    }
    // The lambda { it } uses the full panel width as the offset, so the panel enters from just
    // past the right edge and leaves the same way.
    AnimatedVisibility(visible = isSideMenuOpen.value, modifier = Modifier.align(Alignment.CenterEnd), enter = slideInHorizontally { it } + fadeIn(), exit = slideOutHorizontally { it } + fadeOut()) {
        // The result of SideMenuVisibilityContent is invoked with the AnimatedVisibilityScope as
        // its argument.
        SideMenuVisibilityContent(currentTeacher, context, coroutineScope, teacherApi, isSideMenuOpen, currentSection, hasDataChanged, currentTeacherState, dashboardData, loginError)(this)
    }
}
