package com.belvevio.belvevio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.belvevio.belvevio.models.TeacherDashboardResponse
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.screens.TeacherLoginScreen
import com.belvevio.belvevio.ui.theme.BelveVioTheme
import com.belvevio.belvevio.utils.TeacherPreferences
import kotlinx.coroutines.launch

/**
 * The app's root: the login screen while nobody is signed in, else the signed-in teacher's panel.
 * [signedInTeacher] starts it signed in; only a caller's code passes one (MainActivity passes none).
 */
@Composable
fun BelveVio(signedInTeacher: TeacherResponse? = null) {
    BelveVioTheme {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val api = remember { TeacherApiService() }
        val prefs = remember { TeacherPreferences(context) }

        val teacher = remember { mutableStateOf(signedInTeacher) }
        val loginError = remember { mutableStateOf<String?>(null) }
        val isLoggingIn = remember { mutableStateOf(false) }
        val isRegisteringTeacher = remember { mutableStateOf(false) }
        val registerTeacherError = remember { mutableStateOf<String?>(null) }
        val registerTeacherSuccess = remember { mutableStateOf<String?>(null) }
        val dashboardData = remember { mutableStateOf<TeacherDashboardResponse?>(null) }
        val isDashboardLoading = remember { mutableStateOf(false) }

        val currentTeacher = teacher.value
        if (currentTeacher == null) {
            TeacherLoginScreen(
                errorMessage = loginError.value,
                isLoading = isLoggingIn.value,
                onLoginClick = { username, password ->
                    scope.launch {
                        loginTeacher(api, username, password, prefs, isLoggingIn, loginError, teacher, scope,
                            isDashboardLoading, dashboardData)
                    }
                },
                isRegistering = isRegisteringTeacher.value,
                registerError = registerTeacherError.value,
                registerSuccess = registerTeacherSuccess.value,
                onRegister = { teacherName, username, password, schoolName, gradeLevel, classSuffix, licenseCode ->
                    scope.launch {
                        registerTeacher(api, teacherName, username, password, schoolName, gradeLevel, classSuffix,
                            licenseCode, isRegisteringTeacher, registerTeacherError, registerTeacherSuccess)
                    }
                },
                onRegisterDismiss = {
                    registerTeacherError.value = null
                    registerTeacherSuccess.value = null
                }
            )
        }
    }
}
