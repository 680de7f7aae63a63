/*
 * Signs a teacher in through the API and writes the outcome into Compose state holders that the
 * caller observes. It raises isLoggingIn and clears any earlier error before the request. On
 * success it saves the login details, publishes the teacher and hands the teacher id to
 * loadDashboard. On failure it only sets loginError. isLoggingIn is lowered after either branch.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.TeacherDashboardResponse
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.utils.TeacherPreferences
import kotlinx.coroutines.CoroutineScope

suspend fun loginTeacher(
    api: TeacherApiService,
    username: String,
    password: String,
    prefs: TeacherPreferences,
    isLoggingIn: MutableState<Boolean>,
    loginError: MutableState<String?>,
    teacher: MutableState<TeacherResponse?>,
    scope: CoroutineScope,
    isDashboardLoading: MutableState<Boolean>,
    dashboardData: MutableState<TeacherDashboardResponse?>
) {
    isLoggingIn.value = true
    // The old message is cleared before the request so that it does not remain on screen during a
    // retry.
    loginError.value = null

    // The API returns the teacher on success, otherwise an error message.
    val (result, error) = api.login(username, password)

    if (result != null) {
        // The credentials are saved before teacher is set, so the preferences already hold them
        // when observers react to the new teacher.
        prefs.saveLogin(username, password, result.id, result.name)
        teacher.value = result
        // scope and the dashboard state are used only here, and are passed on together with the
        // new teacher's id.
        loadDashboard(
            scope = scope,
            api = api,
            isDashboardLoading = isDashboardLoading,
            dashboardData = dashboardData,
            teacherId = result.id
        )
    } else {
        loginError.value = error ?: "خطای نامشخص"
    }

    isLoggingIn.value = false
}
