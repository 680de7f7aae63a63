/*
 * Hosts the whole app in one composable that keeps all screen state in remembered holders and
 * picks a branch from the signed-in teacher. With no teacher it shows the login screen, whose
 * callbacks launch login and registration in the composition's coroutine scope. Login is handed
 * the teacher holder, and once that holds a teacher the next recomposition takes the other branch.
 * The signed-in branch creates each section's state, loads the dashboard while no section is open,
 * maps system back onto the section number, and builds the scaffold content from all the holders.
 * Leaving the app goes through a confirm dialog that starts the exit work and then locks itself.
 */
package com.belvevio.belvevio

import androidx.activity.compose.BackHandler
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import com.belvevio.belvevio.models.AbsenceFormData
import com.belvevio.belvevio.models.AnalysisFormData
import com.belvevio.belvevio.models.ClassChartsFormData
import com.belvevio.belvevio.models.EffortFormData
import com.belvevio.belvevio.models.ExamQuestionsFormData
import com.belvevio.belvevio.models.ExamResultsFormData
import com.belvevio.belvevio.models.ExamsFormData
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.LeaderboardFormData
import com.belvevio.belvevio.models.LongtermFormData
import com.belvevio.belvevio.models.MaterialsFormData
import com.belvevio.belvevio.models.MessagesFormData
import com.belvevio.belvevio.models.NegativeFormData
import com.belvevio.belvevio.models.PacingFormData
import com.belvevio.belvevio.models.ParentsFormData
import com.belvevio.belvevio.models.ReportCardsFormData
import com.belvevio.belvevio.models.ScheduleFormData
import com.belvevio.belvevio.models.SmartGrowthFormData
import com.belvevio.belvevio.models.StudentsFormData
import com.belvevio.belvevio.models.SubjectsFormData
import com.belvevio.belvevio.models.TeacherDashboardResponse
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.models.WarningsFormData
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
        // The scope is tied to this composable's place in the composition, so coroutines launched
        // from the callbacks below are cancelled if BelveVio leaves it.
        val scope = rememberCoroutineScope()
        // Remembered without keys, so one service and one preferences object serve every
        // recomposition; a later change of context would not rebuild prefs.
        val api = remember { TeacherApiService() }
        val prefs = remember { TeacherPreferences(context) }

        // The argument is read only on first composition. After that this holder alone decides
        // which branch shows, and later changes to signedInTeacher are ignored.
        val teacher = remember { mutableStateOf(signedInTeacher) }
        // These login and registration holders sit above the branch, so they keep their values
        // when the login screen is left and shown again.
        val loginError = remember { mutableStateOf<String?>(null) }
        val isLoggingIn = remember { mutableStateOf(false) }
        val isRegisteringTeacher = remember { mutableStateOf(false) }
        val registerTeacherError = remember { mutableStateOf<String?>(null) }
        val registerTeacherSuccess = remember { mutableStateOf<String?>(null) }
        // The dashboard holders live above the branch because the login callback is handed them
        // before the signed-in branch, where the rest of the section state lives, exists.
        val dashboardData = remember { mutableStateOf<TeacherDashboardResponse?>(null) }
        val isDashboardLoading = remember { mutableStateOf(false) }

        val currentTeacher = teacher.value
        // Reading teacher.value here subscribes the composable to the holder, so any write to it
        // recomposes and may switch branches. The local val gives the else branch a non-null
        // teacher for the whole pass.
        if (currentTeacher == null) {
            TeacherLoginScreen(
                errorMessage = loginError.value,
                isLoading = isLoggingIn.value,
                onLoginClick = { username, password ->
                    scope.launch {
                        // Besides the login flags, this call receives the teacher holder that
                        // switches branches, the preferences, the scope, and the dashboard holders
                        // kept above.
                        loginTeacher(api, username, password, prefs, isLoggingIn, loginError, teacher, scope,
                            isDashboardLoading, dashboardData)
                    }
                },
                isRegistering = isRegisteringTeacher.value,
                registerError = registerTeacherError.value,
                registerSuccess = registerTeacherSuccess.value,
                onRegister = { teacherName, username, password, schoolName, gradeLevel, classSuffix, licenseCode ->
                    scope.launch {
                        // Registration gets no teacher holder, so it cannot switch branches
                        // through its arguments. It reports only through the three register
                        // holders, which onRegisterDismiss clears.
                        registerTeacher(api, teacherName, username, password, schoolName, gradeLevel, classSuffix,
                            licenseCode, isRegisteringTeacher, registerTeacherError, registerTeacherSuccess)
                    }
                },
                onRegisterDismiss = {
                    registerTeacherError.value = null
                    registerTeacherSuccess.value = null
                }
            )
        } else {
            // Everything remembered inside this branch belongs to it. If teacher becomes null, the
            // branch leaves the composition and these holders are dropped, so a later sign-in
            // starts with a null section, empty data and zeroed counters. A null section means the
            // dashboard, as the effect and the back handler below assume.
            val currentSection = remember { mutableStateOf<Int?>(null) }
            val gradesData = remember { mutableStateOf<GradeFormData?>(null) }
            val isGradesLoading = remember { mutableStateOf(false) }
            val gradeMessage = remember { mutableStateOf<String?>(null) }
            val isSubmittingGrade = remember { mutableStateOf(false) }
            val gradeSuccess = remember { mutableStateOf(false) }
            val gradeIsDelete = remember { mutableStateOf(false) }
            // This flag is not tied to grades despite where it sits. The same holder goes to the
            // grade and absence actions and to the exit work, so any of them may read or set it.
            val hasDataChanged = remember { mutableStateOf(false) }
            // Like every holder here, each section's counter starts at zero and is passed to the
            // content as a holder rather than a number, so increments made there stay in this
            // state.
            val gradeSubmitCounter = remember { mutableStateOf(0) }
            val absencesData = remember { mutableStateOf<AbsenceFormData?>(null) }
            val isAbsencesLoading = remember { mutableStateOf(false) }
            val absenceMessage = remember { mutableStateOf<String?>(null) }
            val isSubmittingAbsence = remember { mutableStateOf(false) }
            val absenceIsError = remember { mutableStateOf(false) }
            val absenceSuccess = remember { mutableStateOf(false) }
            val absenceIsDelete = remember { mutableStateOf(false) }
            val absenceSubmitCounter = remember { mutableStateOf(0) }
            val effortData = remember { mutableStateOf<EffortFormData?>(null) }
            val isEffortLoading = remember { mutableStateOf(false) }
            val effortMessage = remember { mutableStateOf<String?>(null) }
            val isSubmittingEffort = remember { mutableStateOf(false) }
            val effortSuccess = remember { mutableStateOf(false) }
            val effortIsDelete = remember { mutableStateOf(false) }
            val effortSubmitCounter = remember { mutableStateOf(0) }
            val studentsData = remember { mutableStateOf<StudentsFormData?>(null) }
            val isStudentsLoading = remember { mutableStateOf(false) }
            val studentMessage = remember { mutableStateOf<String?>(null) }
            val isSubmittingStudent = remember { mutableStateOf(false) }
            val studentIsError = remember { mutableStateOf(false) }
            val studentSuccess = remember { mutableStateOf(false) }
            val studentSubmitCounter = remember { mutableStateOf(0) }
            val negativeData = remember { mutableStateOf<NegativeFormData?>(null) }
            val isNegativeLoading = remember { mutableStateOf(false) }
            val negativeMessage = remember { mutableStateOf<String?>(null) }
            val isSubmittingNegative = remember { mutableStateOf(false) }
            val negativeSuccess = remember { mutableStateOf(false) }
            val negativeIsDelete = remember { mutableStateOf(false) }
            val negativeSubmitCounter = remember { mutableStateOf(0) }
            val parentsData = remember { mutableStateOf<ParentsFormData?>(null) }
            val isParentsLoading = remember { mutableStateOf(false) }
            val parentMessage = remember { mutableStateOf<String?>(null) }
            val isSubmittingParent = remember { mutableStateOf(false) }
            val parentSuccess = remember { mutableStateOf(false) }
            val parentIsDelete = remember { mutableStateOf(false) }
            val parentSubmitCounter = remember { mutableStateOf(0) }
            val messagesData = remember { mutableStateOf<MessagesFormData?>(null) }
            val isMessagesLoading = remember { mutableStateOf(false) }
            val announcementMessage = remember { mutableStateOf<String?>(null) }
            val isSubmittingAnnouncement = remember { mutableStateOf(false) }
            val announcementSuccess = remember { mutableStateOf(false) }
            val announcementIsDelete = remember { mutableStateOf(false) }
            val materialsData = remember { mutableStateOf<MaterialsFormData?>(null) }
            val isMaterialsLoading = remember { mutableStateOf(false) }
            val isUploadingMaterial = remember { mutableStateOf(false) }
            val materialMessage = remember { mutableStateOf<String?>(null) }
            val materialSuccess = remember { mutableStateOf(false) }
            val materialIsDelete = remember { mutableStateOf(false) }
            val materialSubmitCounter = remember { mutableStateOf(0) }
            val subjectsData = remember { mutableStateOf<SubjectsFormData?>(null) }
            val isSubjectsLoading = remember { mutableStateOf(false) }
            val subjectMessage = remember { mutableStateOf<String?>(null) }
            val isSubmittingSubject = remember { mutableStateOf(false) }
            val subjectIsError = remember { mutableStateOf(false) }
            val subjectSuccess = remember { mutableStateOf(false) }
            val leaderboardData = remember { mutableStateOf<LeaderboardFormData?>(null) }
            val isLeaderboardLoading = remember { mutableStateOf(false) }
            val smartGrowthData = remember { mutableStateOf<SmartGrowthFormData?>(null) }
            val isSmartGrowthLoading = remember { mutableStateOf(false) }
            val warningsData = remember { mutableStateOf<WarningsFormData?>(null) }
            val isWarningsLoading = remember { mutableStateOf(false) }
            val reportCardsData = remember { mutableStateOf<ReportCardsFormData?>(null) }
            val isReportCardsLoading = remember { mutableStateOf(false) }
            val classChartsData = remember { mutableStateOf<ClassChartsFormData?>(null) }
            val isClassChartsLoading = remember { mutableStateOf(false) }
            val analysisData = remember { mutableStateOf<AnalysisFormData?>(null) }
            val isAnalysisLoading = remember { mutableStateOf(false) }
            val longtermData = remember { mutableStateOf<LongtermFormData?>(null) }
            val isLongtermLoading = remember { mutableStateOf(false) }
            val pacingData = remember { mutableStateOf<PacingFormData?>(null) }
            val isPacingLoading = remember { mutableStateOf(false) }
            val pacingMessage = remember { mutableStateOf<String?>(null) }
            val isSubmittingPacing = remember { mutableStateOf(false) }
            val pacingIsError = remember { mutableStateOf(false) }
            val pacingSuccess = remember { mutableStateOf(false) }
            val scheduleData = remember { mutableStateOf<ScheduleFormData?>(null) }
            val isScheduleLoading = remember { mutableStateOf(false) }
            val isSubmittingSchedule = remember { mutableStateOf(false) }
            val examsData = remember { mutableStateOf<ExamsFormData?>(null) }
            val isExamsLoading = remember { mutableStateOf(false) }
            val examMessage = remember { mutableStateOf<String?>(null) }
            val isSubmittingExam = remember { mutableStateOf(false) }
            val examIsError = remember { mutableStateOf(false) }
            val examSuccess = remember { mutableStateOf(false) }
            val openExamId = remember { mutableStateOf<Int?>(null) }
            val openExamTitle = remember { mutableStateOf("") }
            val examQuestionsData = remember { mutableStateOf<ExamQuestionsFormData?>(null) }
            val openResultsExamId = remember { mutableStateOf<Int?>(null) }
            val openResultsExamTitle = remember { mutableStateOf("") }
            val examResultsData = remember { mutableStateOf<ExamResultsFormData?>(null) }
            // Checked first by the back handler below, so an open menu takes priority over section
            // navigation.
            val isSideMenuOpen = remember { mutableStateOf(false) }
            val showExitDialog = remember { mutableStateOf(false) }
            // Once set, this disables the confirm button and makes the dialog ignore dismiss
            // requests.
            val isExiting = remember { mutableStateOf(false) }

            // The dashboard's figures are fetched whenever it shows (and after login).
            LaunchedEffect(currentTeacher.id, currentSection.value == null) {
                // This check is needed because the effect also restarts when the dashboard is left
                // and the key turns false; without it, opening any section would fetch the
                // dashboard again.
                if (currentSection.value == null) {
                    loadDashboard(scope, api, isDashboardLoading, dashboardData, currentTeacher.id)
                }
            }
            // System back: close the menu, else leave the section as its back arrow does, else
            // ask to leave the app.
            BackHandler {
                // Each press does one thing: with the menu open it only closes the menu, even on
                // the dashboard. The handler is declared only in this branch, so on the login
                // screen this composable adds no back handling.
                if (isSideMenuOpen.value) isSideMenuOpen.value = false
                else when (currentSection.value) {
                    // On the dashboard, back never leaves directly; it only raises the exit
                    // dialog.
                    null -> showExitDialog.value = true
                    // Sections 19 and 20 step back one level at a time. Starting from 20, three
                    // presses go to 19, then 18, then the dashboard, the last step through the
                    // else case.
                    19 -> currentSection.value = 18
                    20 -> currentSection.value = 19
                    else -> currentSection.value = null
                }
            }
            // The content is built by BelveVioScaffoldContent from all the holders and then called
            // with innerPadding, so it can keep clear of the bottom bar. Holders are passed
            // instead of values, so writes from the content land in these same states. That
            // includes teacher: clearing it would return to the login branch and drop the section
            // states.
            Scaffold(
                bottomBar = {
                    NavigationBar(containerColor = Color.White) {
                        // Receives the section and menu holders themselves, so the bar can write
                        // both directly without a callback back to this composable.
                        NavigationBarContent(bottomNavItems, context, currentSection, isSideMenuOpen)
                    }
                }
            ) { innerPadding ->
                BelveVioScaffoldContent(
                    scope = scope,
                    api = api,
                    currentTeacher = currentTeacher,
                    context = context,
                    currentSectionDelegate = currentSection,
                    gradesDataDelegate = gradesData,
                    isGradesLoadingDelegate = isGradesLoading,
                    gradeMessageDelegate = gradeMessage,
                    isSubmittingGradeDelegate = isSubmittingGrade,
                    gradeSuccessDelegate = gradeSuccess,
                    gradeIsDeleteDelegate = gradeIsDelete,
                    hasDataChangedDelegate = hasDataChanged,
                    gradeSubmitCounterDelegate = gradeSubmitCounter,
                    absencesDataDelegate = absencesData,
                    isAbsencesLoadingDelegate = isAbsencesLoading,
                    absenceMessageDelegate = absenceMessage,
                    isSubmittingAbsenceDelegate = isSubmittingAbsence,
                    absenceIsErrorDelegate = absenceIsError,
                    absenceSuccessDelegate = absenceSuccess,
                    absenceIsDeleteDelegate = absenceIsDelete,
                    absenceSubmitCounterDelegate = absenceSubmitCounter,
                    effortDataDelegate = effortData,
                    isEffortLoadingDelegate = isEffortLoading,
                    effortMessageDelegate = effortMessage,
                    isSubmittingEffortDelegate = isSubmittingEffort,
                    effortSuccessDelegate = effortSuccess,
                    effortIsDeleteDelegate = effortIsDelete,
                    effortSubmitCounterDelegate = effortSubmitCounter,
                    studentsDataDelegate = studentsData,
                    isStudentsLoadingDelegate = isStudentsLoading,
                    studentMessageDelegate = studentMessage,
                    isSubmittingStudentDelegate = isSubmittingStudent,
                    studentIsErrorDelegate = studentIsError,
                    studentSuccessDelegate = studentSuccess,
                    studentSubmitCounterDelegate = studentSubmitCounter,
                    negativeDataDelegate = negativeData,
                    isNegativeLoadingDelegate = isNegativeLoading,
                    negativeMessageDelegate = negativeMessage,
                    isSubmittingNegativeDelegate = isSubmittingNegative,
                    negativeSuccessDelegate = negativeSuccess,
                    negativeIsDeleteDelegate = negativeIsDelete,
                    negativeSubmitCounterDelegate = negativeSubmitCounter,
                    parentsDataDelegate = parentsData,
                    isParentsLoadingDelegate = isParentsLoading,
                    parentMessageDelegate = parentMessage,
                    isSubmittingParentDelegate = isSubmittingParent,
                    parentSuccessDelegate = parentSuccess,
                    parentIsDeleteDelegate = parentIsDelete,
                    parentSubmitCounterDelegate = parentSubmitCounter,
                    messagesDataDelegate = messagesData,
                    isMessagesLoadingDelegate = isMessagesLoading,
                    announcementMessageDelegate = announcementMessage,
                    isSubmittingAnnouncementDelegate = isSubmittingAnnouncement,
                    announcementSuccessDelegate = announcementSuccess,
                    announcementIsDeleteDelegate = announcementIsDelete,
                    materialsDataDelegate = materialsData,
                    isMaterialsLoadingDelegate = isMaterialsLoading,
                    isUploadingMaterialDelegate = isUploadingMaterial,
                    materialMessageDelegate = materialMessage,
                    materialSuccessDelegate = materialSuccess,
                    materialIsDeleteDelegate = materialIsDelete,
                    materialSubmitCounterDelegate = materialSubmitCounter,
                    subjectsDataDelegate = subjectsData,
                    isSubjectsLoadingDelegate = isSubjectsLoading,
                    subjectMessageDelegate = subjectMessage,
                    isSubmittingSubjectDelegate = isSubmittingSubject,
                    subjectIsErrorDelegate = subjectIsError,
                    subjectSuccessDelegate = subjectSuccess,
                    leaderboardDataDelegate = leaderboardData,
                    isLeaderboardLoadingDelegate = isLeaderboardLoading,
                    smartGrowthDataDelegate = smartGrowthData,
                    isSmartGrowthLoadingDelegate = isSmartGrowthLoading,
                    warningsDataDelegate = warningsData,
                    isWarningsLoadingDelegate = isWarningsLoading,
                    reportCardsDataDelegate = reportCardsData,
                    isReportCardsLoadingDelegate = isReportCardsLoading,
                    classChartsDataDelegate = classChartsData,
                    isClassChartsLoadingDelegate = isClassChartsLoading,
                    analysisDataDelegate = analysisData,
                    isAnalysisLoadingDelegate = isAnalysisLoading,
                    longtermDataDelegate = longtermData,
                    isLongtermLoadingDelegate = isLongtermLoading,
                    pacingDataDelegate = pacingData,
                    isPacingLoadingDelegate = isPacingLoading,
                    pacingMessageDelegate = pacingMessage,
                    isSubmittingPacingDelegate = isSubmittingPacing,
                    pacingIsErrorDelegate = pacingIsError,
                    pacingSuccessDelegate = pacingSuccess,
                    scheduleDataDelegate = scheduleData,
                    isScheduleLoadingDelegate = isScheduleLoading,
                    isSubmittingScheduleDelegate = isSubmittingSchedule,
                    examsDataDelegate = examsData,
                    isExamsLoadingDelegate = isExamsLoading,
                    examMessageDelegate = examMessage,
                    isSubmittingExamDelegate = isSubmittingExam,
                    examIsErrorDelegate = examIsError,
                    examSuccessDelegate = examSuccess,
                    openExamIdDelegate = openExamId,
                    openExamTitleDelegate = openExamTitle,
                    examQuestionsDataDelegate = examQuestionsData,
                    openResultsExamIdDelegate = openResultsExamId,
                    openResultsExamTitleDelegate = openResultsExamTitle,
                    examResultsDataDelegate = examResultsData,
                    dashboardDataDelegate = dashboardData,
                    isDashboardLoadingDelegate = isDashboardLoading,
                    isSideMenuOpenDelegate = isSideMenuOpen,
                    teacherDelegate = teacher,
                    loginErrorDelegate = loginError
                )(innerPadding)
            }
            // The dialog is raised only by a back press on the dashboard. It belongs to the
            // signed-in branch, so it disappears with that branch.
            if (showExitDialog.value) {
                // Dismiss requests are ignored once isExiting is set, so the dialog stays up while
                // the exit work runs.
                AlertDialog(
                    onDismissRequest = { if (!isExiting.value) showExitDialog.value = false },
                    title = { Text("خروج از برنامه", fontWeight = FontWeight.Bold) },
                    text = { Text("آیا می‌خواهید از برنامه خارج شوید؟") },
                    confirmButton = {
                        Button(
                            {
                                // The flag is set in the same click, before the launch, so the
                                // button is disabled on the next frame and a second tap cannot
                                // start a second exit job.
                                isExiting.value = true
                                // The exit work receives the context, the teacher holder, and
                                // hasDataChanged, the flag shared with the section actions.
                                scope.launch { triggerDailyBackupAndClose(api, context, teacher, hasDataChanged) }
                            },
                            enabled = !isExiting.value,
                            colors = ButtonDefaults.buttonColors(Color(0xFFDC2626), Color.White)
                        ) { ExitButtonLabel(isExiting) }
                    },
                    dismissButton = { TextButton({ showExitDialog.value = false }) { Text("خیر") } }
                )
            }
        }
    }
}
