/*
 * Renders the body of the main scaffold from a section number held in shared state. Each number
 * picks one screen. That screen gets the current values of its data, loading and message states,
 * plus callbacks that pass those MutableState objects to helper functions for loading, submitting,
 * deleting, exporting or sharing. Every state is owned by the caller and handed in, so screens,
 * helpers and the side menu all change the view by writing shared states such as
 * currentSectionDelegate. Each section branch starts its first load with an effect when it enters
 * composition. Sections 18, 19 and 20 form a chain linked by open exam id and title states, which
 * are written before each switch.
 */
package com.belvevio.belvevio

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.foundation.layout.PaddingValues

import com.belvevio.belvevio.models.AbsenceFormData
import com.belvevio.belvevio.models.AnalysisFormData
import com.belvevio.belvevio.models.ExamQuestionsFormData
import com.belvevio.belvevio.models.ExamResultsFormData
import com.belvevio.belvevio.models.ExamsFormData
import com.belvevio.belvevio.models.LongtermFormData
import com.belvevio.belvevio.models.PacingFormData
import com.belvevio.belvevio.models.ScheduleFormData
import com.belvevio.belvevio.models.TeacherDashboardResponse
import com.belvevio.belvevio.models.ClassChartsFormData
import com.belvevio.belvevio.models.EffortFormData
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.LeaderboardFormData
import com.belvevio.belvevio.models.MaterialsFormData
import com.belvevio.belvevio.models.MessagesFormData
import com.belvevio.belvevio.models.NegativeFormData
import com.belvevio.belvevio.models.ParentsFormData
import com.belvevio.belvevio.models.ReportCardsFormData
import com.belvevio.belvevio.models.SmartGrowthFormData
import com.belvevio.belvevio.models.StudentsFormData
import com.belvevio.belvevio.models.SubjectsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.models.WarningsFormData
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.screens.AbsencesScreen
import com.belvevio.belvevio.ui.screens.AnalysisScreen
import com.belvevio.belvevio.ui.screens.AssignmentsScreen
import com.belvevio.belvevio.ui.screens.ClassChartsScreen
import com.belvevio.belvevio.ui.screens.DetailedGradesScreen
import com.belvevio.belvevio.ui.screens.DisciplineScreen
import com.belvevio.belvevio.ui.screens.EffortScreen
import com.belvevio.belvevio.ui.screens.EvaluationBalanceScreen
import com.belvevio.belvevio.ui.screens.ExamQuestionsScreen
import com.belvevio.belvevio.ui.screens.ExamResultsScreen
import com.belvevio.belvevio.ui.screens.ExamsScreen
import com.belvevio.belvevio.ui.screens.GradesScreen
import com.belvevio.belvevio.ui.screens.LeaderboardScreen
import com.belvevio.belvevio.ui.screens.LongtermScreen
import com.belvevio.belvevio.ui.screens.MessagesScreen
import com.belvevio.belvevio.ui.screens.PacingScreen
import com.belvevio.belvevio.ui.screens.ParentsScreen
import com.belvevio.belvevio.ui.screens.ReportCardsScreen
import com.belvevio.belvevio.ui.screens.ScheduleScreen
import com.belvevio.belvevio.ui.screens.SmartGrowthScreen
import com.belvevio.belvevio.ui.screens.StudentGroupsScaffoldScreen
import com.belvevio.belvevio.ui.screens.StudentsScreen
import com.belvevio.belvevio.ui.screens.SubjectsScreen
import com.belvevio.belvevio.ui.screens.TeacherDashboardScreen
import com.belvevio.belvevio.ui.screens.WarningsScreen
import kotlinx.coroutines.CoroutineScope

// Content of the main scaffold. It routes the currently selected section to its screen,
// starts the loads that screen needs and draws the side menu layer right-to-left on top.
internal class BelveVioScaffoldContent(
    private val scope: CoroutineScope,
    private val api: TeacherApiService,
    private val currentTeacher: TeacherResponse,
    private val context: Context,
    private val currentSectionDelegate: MutableState<Int?>,
    private val gradesDataDelegate: MutableState<GradeFormData?>,
    private val isGradesLoadingDelegate: MutableState<Boolean>,
    private val gradeMessageDelegate: MutableState<String?>,
    private val isSubmittingGradeDelegate: MutableState<Boolean>,
    private val gradeSuccessDelegate: MutableState<Boolean>,
    private val gradeIsDeleteDelegate: MutableState<Boolean>,
    private val hasDataChangedDelegate: MutableState<Boolean>,
    private val gradeSubmitCounterDelegate: MutableState<Int>,
    private val absencesDataDelegate: MutableState<AbsenceFormData?>,
    private val isAbsencesLoadingDelegate: MutableState<Boolean>,
    private val absenceMessageDelegate: MutableState<String?>,
    private val isSubmittingAbsenceDelegate: MutableState<Boolean>,
    private val absenceIsErrorDelegate: MutableState<Boolean>,
    private val absenceSuccessDelegate: MutableState<Boolean>,
    private val absenceIsDeleteDelegate: MutableState<Boolean>,
    private val absenceSubmitCounterDelegate: MutableState<Int>,
    private val effortDataDelegate: MutableState<EffortFormData?>,
    private val isEffortLoadingDelegate: MutableState<Boolean>,
    private val effortMessageDelegate: MutableState<String?>,
    private val isSubmittingEffortDelegate: MutableState<Boolean>,
    private val effortSuccessDelegate: MutableState<Boolean>,
    private val effortIsDeleteDelegate: MutableState<Boolean>,
    private val effortSubmitCounterDelegate: MutableState<Int>,
    private val studentsDataDelegate: MutableState<StudentsFormData?>,
    private val isStudentsLoadingDelegate: MutableState<Boolean>,
    private val studentMessageDelegate: MutableState<String?>,
    private val isSubmittingStudentDelegate: MutableState<Boolean>,
    private val studentIsErrorDelegate: MutableState<Boolean>,
    private val studentSuccessDelegate: MutableState<Boolean>,
    private val studentSubmitCounterDelegate: MutableState<Int>,
    private val negativeDataDelegate: MutableState<NegativeFormData?>,
    private val isNegativeLoadingDelegate: MutableState<Boolean>,
    private val negativeMessageDelegate: MutableState<String?>,
    private val isSubmittingNegativeDelegate: MutableState<Boolean>,
    private val negativeSuccessDelegate: MutableState<Boolean>,
    private val negativeIsDeleteDelegate: MutableState<Boolean>,
    private val negativeSubmitCounterDelegate: MutableState<Int>,
    private val parentsDataDelegate: MutableState<ParentsFormData?>,
    private val isParentsLoadingDelegate: MutableState<Boolean>,
    private val parentMessageDelegate: MutableState<String?>,
    private val isSubmittingParentDelegate: MutableState<Boolean>,
    private val parentSuccessDelegate: MutableState<Boolean>,
    private val parentIsDeleteDelegate: MutableState<Boolean>,
    private val parentSubmitCounterDelegate: MutableState<Int>,
    private val messagesDataDelegate: MutableState<MessagesFormData?>,
    private val isMessagesLoadingDelegate: MutableState<Boolean>,
    private val announcementMessageDelegate: MutableState<String?>,
    private val isSubmittingAnnouncementDelegate: MutableState<Boolean>,
    private val announcementSuccessDelegate: MutableState<Boolean>,
    private val announcementIsDeleteDelegate: MutableState<Boolean>,
    private val materialsDataDelegate: MutableState<MaterialsFormData?>,
    private val isMaterialsLoadingDelegate: MutableState<Boolean>,
    private val isUploadingMaterialDelegate: MutableState<Boolean>,
    private val materialMessageDelegate: MutableState<String?>,
    private val materialSuccessDelegate: MutableState<Boolean>,
    private val materialIsDeleteDelegate: MutableState<Boolean>,
    private val materialSubmitCounterDelegate: MutableState<Int>,
    private val subjectsDataDelegate: MutableState<SubjectsFormData?>,
    private val isSubjectsLoadingDelegate: MutableState<Boolean>,
    private val subjectMessageDelegate: MutableState<String?>,
    private val isSubmittingSubjectDelegate: MutableState<Boolean>,
    private val subjectIsErrorDelegate: MutableState<Boolean>,
    private val subjectSuccessDelegate: MutableState<Boolean>,
    private val leaderboardDataDelegate: MutableState<LeaderboardFormData?>,
    private val isLeaderboardLoadingDelegate: MutableState<Boolean>,
    private val smartGrowthDataDelegate: MutableState<SmartGrowthFormData?>,
    private val isSmartGrowthLoadingDelegate: MutableState<Boolean>,
    private val warningsDataDelegate: MutableState<WarningsFormData?>,
    private val isWarningsLoadingDelegate: MutableState<Boolean>,
    private val reportCardsDataDelegate: MutableState<ReportCardsFormData?>,
    private val isReportCardsLoadingDelegate: MutableState<Boolean>,
    private val classChartsDataDelegate: MutableState<ClassChartsFormData?>,
    private val isClassChartsLoadingDelegate: MutableState<Boolean>,
    private val analysisDataDelegate: MutableState<AnalysisFormData?>,
    private val isAnalysisLoadingDelegate: MutableState<Boolean>,
    private val longtermDataDelegate: MutableState<LongtermFormData?>,
    private val isLongtermLoadingDelegate: MutableState<Boolean>,
    private val pacingDataDelegate: MutableState<PacingFormData?>,
    private val isPacingLoadingDelegate: MutableState<Boolean>,
    private val pacingMessageDelegate: MutableState<String?>,
    private val isSubmittingPacingDelegate: MutableState<Boolean>,
    private val pacingIsErrorDelegate: MutableState<Boolean>,
    private val pacingSuccessDelegate: MutableState<Boolean>,
    private val scheduleDataDelegate: MutableState<ScheduleFormData?>,
    private val isScheduleLoadingDelegate: MutableState<Boolean>,
    private val isSubmittingScheduleDelegate: MutableState<Boolean>,
    private val examsDataDelegate: MutableState<ExamsFormData?>,
    private val isExamsLoadingDelegate: MutableState<Boolean>,
    private val examMessageDelegate: MutableState<String?>,
    private val isSubmittingExamDelegate: MutableState<Boolean>,
    private val examIsErrorDelegate: MutableState<Boolean>,
    private val examSuccessDelegate: MutableState<Boolean>,
    private val openExamIdDelegate: MutableState<Int?>,
    private val openExamTitleDelegate: MutableState<String>,
    private val examQuestionsDataDelegate: MutableState<ExamQuestionsFormData?>,
    private val openResultsExamIdDelegate: MutableState<Int?>,
    private val openResultsExamTitleDelegate: MutableState<String>,
    private val examResultsDataDelegate: MutableState<ExamResultsFormData?>,
    private val dashboardDataDelegate: MutableState<TeacherDashboardResponse?>,
    private val isDashboardLoadingDelegate: MutableState<Boolean>,
    private val isSideMenuOpenDelegate: MutableState<Boolean>,
    private val teacherDelegate: MutableState<TeacherResponse?>,
    private val loginErrorDelegate: MutableState<String?>,
) {
// As an operator invoke, an instance is called like a function, content(innerPadding), from inside
// a composable. Every .value read below subscribes this composition to that state. A write to any
// of them, whether from a screen callback, a helper or the side menu, recomposes this body.
@Composable
operator fun invoke(innerPadding: PaddingValues) {
    // Box stacks its children in the order written, so the section screen comes first and the side
    // menu after it is drawn above. Both are inset by the padding the caller passes in. TopStart
    // anchors any child that does not fill the box.
    Box(modifier = Modifier.fillMaxSize().padding(innerPadding), contentAlignment = Alignment.TopStart) {
            // The section number selects exactly one branch. null and any number with no branch,
            // such as 0, 23, 24 or 27, fall to the dashboard in the else branch. Most back
            // callbacks write null, so leaving most sections lands on the dashboard.
            when (currentSectionDelegate.value) {
                // Section 1, grades. It shows the pattern that most sections follow. The screen
                // gets plain values for display, plus a back callback, a refresh callback and
                // action callbacks. The action callbacks hand the state objects themselves to the
                // helpers, so the helpers can write them.
                1 -> {
                    // Arguments are positional, so each one must line up with GradesScreen's
                    // parameter list. The submit counter goes to submitGrade as a state and to the
                    // screen as its current value. updateGrade passes an onDone callback from the
                    // screen through to the helper.
                    GradesScreen(
                        gradesDataDelegate.value,
                        isGradesLoadingDelegate.value,
                        { currentSectionDelegate.value = null; gradeMessageDelegate.value = null },
                        { loadGrades(scope, api, isGradesLoadingDelegate, gradesDataDelegate, currentTeacher.id) },
                        { studentId, subjectId, topicId, level, desc, feedback, date ->
                            submitGrade(scope, api, currentTeacher, isSubmittingGradeDelegate, gradeMessageDelegate,
                                gradeSuccessDelegate, gradeIsDeleteDelegate, hasDataChangedDelegate,
                                gradeSubmitCounterDelegate, isGradesLoadingDelegate, gradesDataDelegate,
                                studentId, subjectId, topicId, level, desc, feedback, date)
                        },
                        { id ->
                            deleteGrade(scope, api, currentTeacher, hasDataChangedDelegate, gradeMessageDelegate,
                                gradeIsDeleteDelegate, gradeSuccessDelegate, isGradesLoadingDelegate, gradesDataDelegate, id)
                        },
                        { subjectId, topicName, onDone ->
                            updateGrade(scope, api, currentTeacher, hasDataChangedDelegate, isGradesLoadingDelegate,
                                gradesDataDelegate, subjectId, topicName, onDone)
                        },
                        isSubmittingGradeDelegate.value,
                        gradeMessageDelegate.value,
                        gradeSuccessDelegate.value,
                        gradeIsDeleteDelegate.value,
                        { gradeMessageDelegate.value = null },
                        gradeSubmitCounterDelegate.value
                    )
                    // The data state is not cleared on entry. The screen first shows whatever an
                    // earlier visit loaded until this reload replaces it. The class charts, detailed
                    // grades and evaluation balance screens read the same grades state, so a load in
                    // any of them updates all four.
                    LaunchedEffect(Unit) { loadGrades(scope, api, isGradesLoadingDelegate, gradesDataDelegate, currentTeacher.id) }
                }

                // Section 2, absences. Besides load, submit and delete, the screen gets export and
                // share callbacks that take a student name. Those callbacks receive the context,
                // the teacher and the absences data state, but not the api, so they work from the
                // list already held in that state.
                2 -> {
                    // This screen is the first here to also receive an error flag. submitAbsence
                    // is handed that flag together with the success, delete and changed states and
                    // the counter.
                    AbsencesScreen(
                        absencesDataDelegate.value,
                        isAbsencesLoadingDelegate.value,
                        { currentSectionDelegate.value = null; absenceMessageDelegate.value = null },
                        { loadAbsences(scope, api, isAbsencesLoadingDelegate, absencesDataDelegate, currentTeacher.id) },
                        { studentId, date, day ->
                            submitAbsence(scope, api, currentTeacher, isSubmittingAbsenceDelegate, absenceMessageDelegate,
                                absenceIsErrorDelegate, absenceSuccessDelegate, absenceIsDeleteDelegate,
                                hasDataChangedDelegate, absenceSubmitCounterDelegate, isAbsencesLoadingDelegate,
                                absencesDataDelegate, studentId, date, day)
                        },
                        { id ->
                            deleteAbsence(scope, api, currentTeacher, hasDataChangedDelegate, absenceMessageDelegate,
                                absenceIsDeleteDelegate, absenceSuccessDelegate, isAbsencesLoadingDelegate,
                                absencesDataDelegate, id)
                        },
                        { studentName -> exportAbsences(scope, context, currentTeacher, absencesDataDelegate, studentName) },
                        { studentName -> shareAbsences(scope, context, currentTeacher, absencesDataDelegate, studentName) },
                        isSubmittingAbsenceDelegate.value,
                        absenceMessageDelegate.value,
                        absenceSuccessDelegate.value,
                        absenceIsDeleteDelegate.value,
                        absenceIsErrorDelegate.value,
                        { absenceMessageDelegate.value = null },
                        absenceSubmitCounterDelegate.value
                    )
                    // Keyed on Unit, the effect runs once each time this branch enters
                    // composition, not on every recomposition. The many recompositions caused by
                    // the loading and message states therefore do not repeat the load. Leaving the
                    // section cancels the effect, and coming back runs it again. The load is given
                    // the class's scope, not the effect's own coroutine scope.
                    LaunchedEffect(Unit) { loadAbsences(scope, api, isAbsencesLoadingDelegate, absencesDataDelegate, currentTeacher.id) }
                }

                // Section 3, effort. The screen passes its own onResult callback through to
                // submitEffort, which neither the grade nor the absence submit takes.
                3 -> {
                    // submitEffort takes hasDataChangedDelegate before the success and delete
                    // flags, while submitGrade takes it after them. All these helpers take their
                    // states positionally, so when editing, match each position against the
                    // helper's parameters.
                    EffortScreen(
                        effortDataDelegate.value,
                        isEffortLoadingDelegate.value,
                        { currentSectionDelegate.value = null; effortMessageDelegate.value = null },
                        { loadEffort(scope, api, isEffortLoadingDelegate, effortDataDelegate, currentTeacher.id) },
                        { studentId, subjectId, reason, onResult ->
                            submitEffort(scope, api, currentTeacher, isSubmittingEffortDelegate, effortMessageDelegate,
                                hasDataChangedDelegate, effortSuccessDelegate, effortIsDeleteDelegate,
                                effortSubmitCounterDelegate, isEffortLoadingDelegate, effortDataDelegate, studentId, subjectId, reason, onResult)
                        },
                        { id ->
                            deleteEffort(scope, api, currentTeacher, hasDataChangedDelegate, effortMessageDelegate,
                                effortIsDeleteDelegate, effortSuccessDelegate, isEffortLoadingDelegate, effortDataDelegate, id)
                        },
                        isSubmittingEffortDelegate.value,
                        effortMessageDelegate.value,
                        effortSuccessDelegate.value,
                        effortIsDeleteDelegate.value,
                        { effortMessageDelegate.value = null },
                        effortSubmitCounterDelegate.value
                    )
                    // Entry load of the effort list. Like every load here it reads
                    // currentTeacher.id, and currentTeacher is fixed for the life of this
                    // instance.
                    LaunchedEffect(Unit) { loadEffort(scope, api, isEffortLoadingDelegate, effortDataDelegate, currentTeacher.id) }
                }

                // Section 4 is the discipline screen, fed by the negative states. Its submit takes
                // only a student id and a reason.
                4 -> {
                    // Delete is given the negative loading and data states as well as the message
                    // and flags, so the helper holds what a reload of this list needs.
                    DisciplineScreen(
                        negativeDataDelegate.value,
                        isNegativeLoadingDelegate.value,
                        { currentSectionDelegate.value = null; negativeMessageDelegate.value = null },
                        { loadNegative(scope, api, isNegativeLoadingDelegate, negativeDataDelegate, currentTeacher.id) },
                        { studentId, reason ->
                            submitNegative(scope, api, currentTeacher, isSubmittingNegativeDelegate, negativeMessageDelegate,
                                negativeSuccessDelegate, negativeIsDeleteDelegate, hasDataChangedDelegate,
                                negativeSubmitCounterDelegate, isNegativeLoadingDelegate, negativeDataDelegate, studentId, reason)
                        },
                        { id ->
                            deleteNegative(scope, api, currentTeacher, hasDataChangedDelegate, negativeMessageDelegate,
                                negativeIsDeleteDelegate, negativeSuccessDelegate, isNegativeLoadingDelegate,
                                negativeDataDelegate, id)
                        },
                        isSubmittingNegativeDelegate.value,
                        negativeMessageDelegate.value,
                        negativeSuccessDelegate.value,
                        negativeIsDeleteDelegate.value,
                        { negativeMessageDelegate.value = null },
                        negativeSubmitCounterDelegate.value
                    )
                    // Entry load. As in section 1, the old list stays visible until this load
                    // writes a new one.
                    LaunchedEffect(Unit) { loadNegative(scope, api, isNegativeLoadingDelegate, negativeDataDelegate, currentTeacher.id) }
                }

                // Section 5, parents. It has three write paths: addParent, deleteParent and
                // unlinkParent. The last two both take only an id. deleteParent receives the
                // message and success states first, while unlinkParent receives
                // hasDataChangedDelegate first, so their argument orders differ.
                5 -> {
                    // Section 26 also switches here through its picked-item callback. The back
                    // callback below writes null, so leaving goes to the dashboard and never back
                    // to section 26.
                    ParentsScreen(
                        parentsDataDelegate.value,
                        isParentsLoadingDelegate.value,
                        { currentSectionDelegate.value = null; parentMessageDelegate.value = null },
                        { loadParents(scope, api, isParentsLoadingDelegate, parentsDataDelegate, currentTeacher.id) },
                        { studentId, type, message ->
                            addParent(scope, api, currentTeacher, isSubmittingParentDelegate, parentMessageDelegate,
                                parentSuccessDelegate, parentIsDeleteDelegate, hasDataChangedDelegate,
                                parentSubmitCounterDelegate, isParentsLoadingDelegate, parentsDataDelegate, studentId, type, message)
                        },
                        { id ->
                            deleteParent(scope, api, currentTeacher, parentMessageDelegate, parentSuccessDelegate,
                                parentIsDeleteDelegate, hasDataChangedDelegate, isParentsLoadingDelegate,
                                parentsDataDelegate, id)
                        },
                        { id ->
                            unlinkParent(scope, api, currentTeacher, hasDataChangedDelegate, parentMessageDelegate,
                                parentIsDeleteDelegate, parentSuccessDelegate, isParentsLoadingDelegate,
                                parentsDataDelegate, id)
                        },
                        isSubmittingParentDelegate.value,
                        parentMessageDelegate.value,
                        parentSuccessDelegate.value,
                        parentIsDeleteDelegate.value,
                        { parentMessageDelegate.value = null },
                        parentSubmitCounterDelegate.value
                    )
                    // Entry load. It also runs after section 26 switches here, because that is a
                    // fresh entry into this branch.
                    LaunchedEffect(Unit) { loadParents(scope, api, isParentsLoadingDelegate, parentsDataDelegate, currentTeacher.id) }
                }

                // Section 6, messages. The list lives in the messages states, and writes report
                // through the separate announcement states. No submit counter reaches this screen,
                // unlike sections 1 to 5.
                6 -> {
                    // sendAnnouncement takes a class id and a message, not a student id. It is
                    // handed the messages loading and data states along with the announcement
                    // flags.
                    MessagesScreen(
                        messagesDataDelegate.value,
                        isMessagesLoadingDelegate.value,
                        { currentSectionDelegate.value = null; announcementMessageDelegate.value = null },
                        { loadMessages(scope, api, isMessagesLoadingDelegate, messagesDataDelegate, currentTeacher.id) },
                        { classId, message ->
                            sendAnnouncement(scope, api, currentTeacher, isSubmittingAnnouncementDelegate,
                                announcementMessageDelegate, announcementSuccessDelegate, announcementIsDeleteDelegate,
                                hasDataChangedDelegate, isMessagesLoadingDelegate, messagesDataDelegate, classId, message)
                        },
                        { id ->
                            deleteAnnouncement(scope, api, currentTeacher, hasDataChangedDelegate,
                                announcementMessageDelegate, announcementIsDeleteDelegate, announcementSuccessDelegate,
                                isMessagesLoadingDelegate, messagesDataDelegate, id)
                        },
                        isSubmittingAnnouncementDelegate.value,
                        announcementMessageDelegate.value,
                        announcementSuccessDelegate.value,
                        announcementIsDeleteDelegate.value,
                        { announcementMessageDelegate.value = null }
                    )
                    // Entry load of the messages list for the teacher's id.
                    LaunchedEffect(Unit) { loadMessages(scope, api, isMessagesLoadingDelegate, messagesDataDelegate, currentTeacher.id) }
                }

                // Section 7, students. add and delete are handed the students loading and data
                // states. updateStudent, which takes a student id and a new password, is given
                // only the message, success, changed and error states.
                7 -> {
                    // addStudent receives the name, national id, class id and password exactly as
                    // the screen passes them. No check happens at this level.
                    StudentsScreen(
                        studentsDataDelegate.value,
                        isStudentsLoadingDelegate.value,
                        { currentSectionDelegate.value = null; studentMessageDelegate.value = null },
                        { loadStudents(scope, api, isStudentsLoadingDelegate, studentsDataDelegate, currentTeacher.id) },
                        { name, nationalId, classId, password ->
                            addStudent(scope, api, currentTeacher, isSubmittingStudentDelegate, studentMessageDelegate,
                                studentIsErrorDelegate, studentSuccessDelegate, hasDataChangedDelegate,
                                studentSubmitCounterDelegate, isStudentsLoadingDelegate, studentsDataDelegate,
                                name, nationalId, classId, password)
                        },
                        { id ->
                            deleteStudent(scope, api, currentTeacher, studentMessageDelegate, studentSuccessDelegate,
                                hasDataChangedDelegate, studentIsErrorDelegate, isStudentsLoadingDelegate,
                                studentsDataDelegate, id)
                        },
                        { studentId, newPassword ->
                            updateStudent(scope, api, currentTeacher, studentMessageDelegate, studentSuccessDelegate,
                                hasDataChangedDelegate, studentIsErrorDelegate, studentId, newPassword)
                        },
                        isSubmittingStudentDelegate.value,
                        studentMessageDelegate.value,
                        studentSuccessDelegate.value,
                        studentIsErrorDelegate.value,
                        { studentMessageDelegate.value = null },
                        studentSubmitCounterDelegate.value
                    )
                    // The student groups screen reuses this students state and this same load.
                    LaunchedEffect(Unit) { loadStudents(scope, api, isStudentsLoadingDelegate, studentsDataDelegate, currentTeacher.id) }
                }

                // Section 8 is the assignments screen, built on the materials states.
                // uploadMaterial is the only write here that takes the context besides the api. It
                // also receives a uri from the screen.
                8 -> {
                    // The uploading flag fills the position that other screens give their
                    // submitting flag. updateMaterial passes an onDone callback from the screen,
                    // as updateGrade does in section 1.
                    AssignmentsScreen(
                        materialsDataDelegate.value,
                        isMaterialsLoadingDelegate.value,
                        { currentSectionDelegate.value = null; materialMessageDelegate.value = null },
                        { loadMaterials(scope, api, isMaterialsLoadingDelegate, materialsDataDelegate, currentTeacher.id) },
                        { uri, subjectId, topicId, type, title, desc ->
                            uploadMaterial(scope, context, api, currentTeacher, isUploadingMaterialDelegate,
                                materialMessageDelegate, materialSuccessDelegate, materialIsDeleteDelegate,
                                hasDataChangedDelegate, materialSubmitCounterDelegate, isMaterialsLoadingDelegate,
                                materialsDataDelegate, uri, subjectId, topicId, type, title, desc)
                        },
                        { subjectId, topicName, onDone ->
                            updateMaterial(scope, api, currentTeacher, hasDataChangedDelegate, isMaterialsLoadingDelegate,
                                materialsDataDelegate, subjectId, topicName, onDone)
                        },
                        { id ->
                            deleteMaterial(scope, api, currentTeacher, hasDataChangedDelegate, materialMessageDelegate,
                                materialIsDeleteDelegate, materialSuccessDelegate, isMaterialsLoadingDelegate,
                                materialsDataDelegate, id)
                        },
                        isUploadingMaterialDelegate.value,
                        materialMessageDelegate.value,
                        materialSuccessDelegate.value,
                        materialIsDeleteDelegate.value,
                        { materialMessageDelegate.value = null },
                        materialSubmitCounterDelegate.value
                    )
                    // Entry load of the materials list.
                    LaunchedEffect(Unit) { loadMaterials(scope, api, isMaterialsLoadingDelegate, materialsDataDelegate, currentTeacher.id) }
                }

                // Section 9, subjects. addSubject takes only a name and a class id. Like sections
                // 6 and 16, this screen gets no submit counter.
                9 -> {
                    // add and delete both hand over the subjects loading and data states. The
                    // error flag reaches the screen next to the success flag.
                    SubjectsScreen(
                        subjectsDataDelegate.value,
                        isSubjectsLoadingDelegate.value,
                        { currentSectionDelegate.value = null; subjectMessageDelegate.value = null },
                        { loadSubjects(scope, api, isSubjectsLoadingDelegate, subjectsDataDelegate, currentTeacher.id) },
                        { name, classId ->
                            addSubject(scope, api, currentTeacher, isSubmittingSubjectDelegate, subjectMessageDelegate,
                                subjectIsErrorDelegate, subjectSuccessDelegate, hasDataChangedDelegate,
                                isSubjectsLoadingDelegate, subjectsDataDelegate, name, classId)
                        },
                        { id ->
                            deleteSubject(scope, api, currentTeacher, subjectMessageDelegate, subjectSuccessDelegate,
                                hasDataChangedDelegate, subjectIsErrorDelegate, isSubjectsLoadingDelegate,
                                subjectsDataDelegate, id)
                        },
                        isSubmittingSubjectDelegate.value,
                        subjectMessageDelegate.value,
                        subjectSuccessDelegate.value,
                        subjectIsErrorDelegate.value,
                        { subjectMessageDelegate.value = null }
                    )
                    // Entry load of the subjects list.
                    LaunchedEffect(Unit) { loadSubjects(scope, api, isSubjectsLoadingDelegate, subjectsDataDelegate, currentTeacher.id) }
                }

                // Section 10, leaderboard, is read only. The screen gets just data, loading, back
                // and refresh, and back clears no message because this section has no message
                // state.
                10 -> {
                    LeaderboardScreen(
                        leaderboardDataDelegate.value,
                        isLeaderboardLoadingDelegate.value,
                        { currentSectionDelegate.value = null },
                        { loadLeaderboard(scope, api, isLeaderboardLoadingDelegate, leaderboardDataDelegate, currentTeacher.id) }
                    )
                    // Entry and refresh call the same load with the same arguments.
                    LaunchedEffect(Unit) { loadLeaderboard(scope, api, isLeaderboardLoadingDelegate, leaderboardDataDelegate, currentTeacher.id) }
                }

                // Section 11, warnings. Export and share receive the items the screen hands over,
                // together with the context and the teacher, and not the warnings data state. They
                // act only on the list passed at that moment.
                11 -> {
                    WarningsScreen(
                        warningsDataDelegate.value,
                        isWarningsLoadingDelegate.value,
                        { currentSectionDelegate.value = null },
                        { loadWarnings(scope, api, isWarningsLoadingDelegate, warningsDataDelegate, currentTeacher.id) },
                        { items -> exportWarnings(scope, context, currentTeacher, items) },
                        { items -> shareWarnings(scope, context, currentTeacher, items) }
                    )
                    // Entry load of the warnings.
                    LaunchedEffect(Unit) { loadWarnings(scope, api, isWarningsLoadingDelegate, warningsDataDelegate, currentTeacher.id) }
                }

                // Section 12, report cards. Single and bulk export and share are given the report
                // cards data state and the context, but neither the api nor the teacher. They work
                // from whatever the last load stored.
                12 -> {
                    // The single-card callbacks take the student the screen picks. The "all"
                    // callbacks take nothing from the screen.
                    ReportCardsScreen(
                        reportCardsDataDelegate.value,
                        isReportCardsLoadingDelegate.value,
                        { currentSectionDelegate.value = null },
                        { loadReportCards(scope, api, isReportCardsLoadingDelegate, reportCardsDataDelegate, currentTeacher.id) },
                        { student -> exportReportCard(scope, context, reportCardsDataDelegate, student) },
                        { student -> shareReportCard(scope, context, reportCardsDataDelegate, student) },
                        { exportAllReportCards(scope, context, reportCardsDataDelegate) },
                        { shareAllReportCards(scope, context, reportCardsDataDelegate) }
                    )
                    // Entry load of the report cards.
                    LaunchedEffect(Unit) { loadReportCards(scope, api, isReportCardsLoadingDelegate, reportCardsDataDelegate, currentTeacher.id) }
                }

                // Section 13, class charts, draws on two sources: its own charts data and the
                // grades data that sections 1, 21 and 25 also use.
                13 -> {
                    // Loading is the OR of both flags, so the screen shows loading while either
                    // load is marked running. For example, charts false and grades true gives
                    // true, and only false and false gives false.
                    ClassChartsScreen(
                        classChartsDataDelegate.value,
                        gradesDataDelegate.value,
                        isClassChartsLoadingDelegate.value || isGradesLoadingDelegate.value,
                        { currentSectionDelegate.value = null },
                        {
                            // Refresh calls both loads in turn. Each is given only its own data
                            // and loading states.
                            loadClassCharts(scope, api, isClassChartsLoadingDelegate, classChartsDataDelegate, currentTeacher.id)
                            // This grades load writes the same grades state that sections 1, 21
                            // and 25 display.
                            loadGrades(scope, api, isGradesLoadingDelegate, gradesDataDelegate, currentTeacher.id)
                        }
                    )
                    // Entry runs the same pair. Coming here straight from section 1 still reloads
                    // grades, because each branch has its own effect.
                    LaunchedEffect(Unit) {
                        loadClassCharts(scope, api, isClassChartsLoadingDelegate, classChartsDataDelegate, currentTeacher.id)
                        loadGrades(scope, api, isGradesLoadingDelegate, gradesDataDelegate, currentTeacher.id)
                    }
                }

                // Section 14, analysis, loads one student at a time. Entry asks for student id 0,
                // and picking a student on the screen reloads with that id.
                14 -> {
                    // Export and share get the context, the analysis state and a student name but
                    // no scope, unlike every other export and share callback in this class.
                    AnalysisScreen(
                        analysisDataDelegate.value,
                        isAnalysisLoadingDelegate.value,
                        { currentSectionDelegate.value = null },
                        {
                            // Reload for the first listed student, or 0 when there is none
                            val studentId = analysisDataDelegate.value?.students?.firstOrNull()?.id ?: 0
                            // For example, if the loaded list starts with student 7 and student 9
                            // was picked, refresh reloads 7, not 9.
                            loadAnalysis(scope, api, isAnalysisLoadingDelegate, analysisDataDelegate, currentTeacher.id, studentId)
                        },
                        { studentId ->
                            loadAnalysis(scope, api, isAnalysisLoadingDelegate, analysisDataDelegate, currentTeacher.id, studentId)
                        },
                        { studentName -> exportAnalysis(context, analysisDataDelegate, studentName) },
                        { studentName -> shareAnalysis(context, analysisDataDelegate, studentName) }
                    )
                    // Entry asks for 0 while refresh asks for the first listed id, so the first
                    // load and a later refresh may request different students.
                    LaunchedEffect(Unit) { loadAnalysis(scope, api, isAnalysisLoadingDelegate, analysisDataDelegate, currentTeacher.id, 0) }
                }

                // Unlike section 14, refresh here passes a fixed 0 rather than an id read from the
                // loaded data.
                15 -> {
                    // Picking a student reloads for that student. Refresh and entry both go back to
                    // 0, so a refresh drops the earlier pick.
                    LongtermScreen(
                        longtermDataDelegate.value,
                        isLongtermLoadingDelegate.value,
                        { currentSectionDelegate.value = null },
                        { loadLongterm(scope, api, isLongtermLoadingDelegate, longtermDataDelegate, currentTeacher.id, 0) },
                        { studentId -> loadLongterm(scope, api, isLongtermLoadingDelegate, longtermDataDelegate, currentTeacher.id, studentId) }
                    )
                    LaunchedEffect(Unit) { loadLongterm(scope, api, isLongtermLoadingDelegate, longtermDataDelegate, currentTeacher.id, 0) }
                }

                // Section 16, pacing. One submitPacing call serves every save. The screen supplies
                // pacingId along with the subject, month, half, start and end page, and topics.
                16 -> {
                    // deletePacing is handed the error flag as well as the message and success
                    // flags, the same set submitPacing gets. No submit counter reaches this
                    // screen.
                    PacingScreen(
                        pacingDataDelegate.value,
                        isPacingLoadingDelegate.value,
                        { currentSectionDelegate.value = null; pacingMessageDelegate.value = null },
                        { loadPacing(scope, api, isPacingLoadingDelegate, pacingDataDelegate, currentTeacher.id) },
                        { pacingId, subjectId, month, half, startPage, endPage, topics ->
                            submitPacing(scope, api, currentTeacher, isSubmittingPacingDelegate, pacingMessageDelegate,
                                pacingIsErrorDelegate, pacingSuccessDelegate, hasDataChangedDelegate,
                                isPacingLoadingDelegate, pacingDataDelegate, pacingId, subjectId, month, half, startPage, endPage, topics)
                        },
                        { id ->
                            deletePacing(scope, api, currentTeacher, hasDataChangedDelegate, pacingMessageDelegate,
                                pacingIsErrorDelegate, pacingSuccessDelegate, isPacingLoadingDelegate, pacingDataDelegate, id)
                        },
                        isSubmittingPacingDelegate.value,
                        pacingMessageDelegate.value,
                        pacingSuccessDelegate.value,
                        pacingIsErrorDelegate.value,
                        { pacingMessageDelegate.value = null }
                    )
                    // Entry load of the pacing entries.
                    LaunchedEffect(Unit) { loadPacing(scope, api, isPacingLoadingDelegate, pacingDataDelegate, currentTeacher.id) }
                }

                // Section 17, schedule. The screen gets no refresh callback and no message states.
                // add and delete both take the context, but only add gets the submitting flag. The
                // load below is the only schedule call without the context.
                17 -> {
                    // The submitting value comes third here, before back. In the other screens,
                    // loading is followed directly by back.
                    ScheduleScreen(
                        scheduleDataDelegate.value,
                        isScheduleLoadingDelegate.value,
                        isSubmittingScheduleDelegate.value,
                        { currentSectionDelegate.value = null },
                        { day, bell, subjectId ->
                            addScheduleEntry(scope, api, currentTeacher, context, isSubmittingScheduleDelegate,
                                hasDataChangedDelegate, isScheduleLoadingDelegate, scheduleDataDelegate, day, bell, subjectId)
                        },
                        { id ->
                            deleteScheduleEntry(scope, api, currentTeacher, context, hasDataChangedDelegate,
                                isScheduleLoadingDelegate, scheduleDataDelegate, id)
                        }
                    )
                    // This screen has no refresh callback, so this entry load is the only load
                    // this branch starts itself.
                    LaunchedEffect(Unit) { loadSchedule(scope, api, isScheduleLoadingDelegate, scheduleDataDelegate, currentTeacher.id) }
                }

                // Section 18, exams, begins the exam chain. Its open callback fills the open exam
                // id and title and switches to 19, and section 19 opens 20 the same way.
                18 -> {
                    // updateExam takes a source exam id with a new title and start time. It is
                    // handed the same submitting, message, error and success flags as createExam
                    // and deleteExam, so all three report through one set of states.
                    ExamsScreen(
                        examsDataDelegate.value,
                        isExamsLoadingDelegate.value,
                        { currentSectionDelegate.value = null; examMessageDelegate.value = null },
                        { loadExams(scope, api, isExamsLoadingDelegate, examsDataDelegate, currentTeacher.id) },
                        { subjectId, title, duration, startTime ->
                            createExam(scope, api, currentTeacher, isSubmittingExamDelegate, examMessageDelegate,
                                examIsErrorDelegate, examSuccessDelegate, hasDataChangedDelegate, isExamsLoadingDelegate,
                                examsDataDelegate, subjectId, title, duration, startTime)
                        },
                        { id ->
                            deleteExam(scope, api, currentTeacher, hasDataChangedDelegate, examMessageDelegate,
                                examIsErrorDelegate, examSuccessDelegate, isExamsLoadingDelegate, examsDataDelegate, id)
                        },
                        { examId, examTitle ->
                            openExamIdDelegate.value = examId
                            // The id and title are written together, so the questions screen
                            // heading and the loads it starts refer to the same exam.
                            openExamTitleDelegate.value = examTitle
                            // The questions of the previously opened exam are cleared. The questions
                            // screen therefore never shows them under the new exam's title.
                            examQuestionsDataDelegate.value = null
                            // All four writes happen in one click handler. The questions screen composes
                            // with the new id, title and cleared data together, and then its own
                            // effect loads the questions.
                            currentSectionDelegate.value = 19
                        },
                        isSubmittingExamDelegate.value,
                        examMessageDelegate.value,
                        examSuccessDelegate.value,
                        examIsErrorDelegate.value,
                        { examMessageDelegate.value = null },
                        { sourceExamId, newTitle, newStartTime ->
                            updateExam(scope, api, currentTeacher, isSubmittingExamDelegate, examMessageDelegate,
                                examIsErrorDelegate, examSuccessDelegate, hasDataChangedDelegate, isExamsLoadingDelegate,
                                examsDataDelegate, sourceExamId, newTitle, newStartTime)
                        },
                    )
                    // Entry load of the exam list. Returning from section 19 is a fresh entry, so
                    // it reloads the list then too.
                    LaunchedEffect(Unit) { loadExams(scope, api, isExamsLoadingDelegate, examsDataDelegate, currentTeacher.id) }
                }

                // Section 19 reads the exam from openExamIdDelegate, which in this class only
                // section 18's open callback writes. If the dashboard or the side menu sets 19
                // directly, the id is whatever was stored last, null included.
                19 -> {
                    // The exams and questions screens share one set of exam flags for loading, submitting,
                    // message, error and success. A message set in one can still be showing after
                    // moving to the other unless it has been cleared.
                    ExamQuestionsScreen(
                        openExamIdDelegate.value,
                        openExamTitleDelegate.value,
                        examQuestionsDataDelegate.value,
                        isExamsLoadingDelegate.value,
                        { currentSectionDelegate.value = 18; examMessageDelegate.value = null },
                        {
                            // The exam id is read when the refresh runs, so it always follows the
                            // exam chosen on the exams screen.
                            loadExamQuestions(scope, api, isExamsLoadingDelegate, examQuestionsDataDelegate,
                                currentTeacher.id, openExamIdDelegate.value)
                        },
                        { qType, text, o1, o2, o3, o4, correct, correctOptions, tfAnswer, blankAnswers, matchPairs ->
                            addExamQuestion(scope, api, currentTeacher, isSubmittingExamDelegate, examMessageDelegate,
                                examIsErrorDelegate, openExamIdDelegate, examSuccessDelegate, hasDataChangedDelegate,
                                isExamsLoadingDelegate, examQuestionsDataDelegate,
                                qType, text, o1, o2, o3, o4, correct, correctOptions, tfAnswer, blankAnswers, matchPairs)
                        },
                        { id ->
                            deleteExamQuestion(scope, api, currentTeacher, hasDataChangedDelegate, openExamIdDelegate,
                                isExamsLoadingDelegate, examQuestionsDataDelegate, id)
                        },
                        {
                            // The id and title are copied into separate results states. Returning
                            // from the results screen goes back to the questions screen with the open
                            // exam still unchanged.
                            openResultsExamIdDelegate.value = openExamIdDelegate.value
                            // The results screen reads only these copies. A later change to the
                            // open exam id does not change which exam's results it loads.
                            openResultsExamTitleDelegate.value = openExamTitleDelegate.value
                            // Clearing the old results makes the results screen start in its loading
                            // state. That state is derived from null data just below.
                            examResultsDataDelegate.value = null
                            // The switch comes last, so the results branch composes with the id,
                            // title and cleared data already in place, and its effect loads for
                            // that id.
                            currentSectionDelegate.value = 20
                        },
                        isSubmittingExamDelegate.value,
                        examMessageDelegate.value,
                        examSuccessDelegate.value,
                        examIsErrorDelegate.value,
                        { examMessageDelegate.value = null },
                    )
                    // The effect reads the exam id when it starts. The exams screen has already written
                    // it before the section switch.
                    LaunchedEffect(Unit) {
                        // Questions are loaded into the questions state but with the exams loading
                        // flag, the same flag the exam list load gets. Returning here from section
                        // 20 runs this load again.
                        loadExamQuestions(scope, api, isExamsLoadingDelegate, examQuestionsDataDelegate,
                            currentTeacher.id, openExamIdDelegate.value)
                    }
                }

                // Section 20, results. It has no loading state of its own: the screen is told it
                // is loading exactly while the results data is null.
                20 -> {
                    // Back returns to 19, not to the dashboard. Refresh and the last callback run
                    // the same load for the results exam id. Once a load stores data, null == null
                    // turns false and loading ends. In this class, only opening results again from
                    // 19 sets the data back to null.
                    ExamResultsScreen(
                        currentTeacher.id,
                        openResultsExamIdDelegate.value,
                        openResultsExamTitleDelegate.value,
                        examResultsDataDelegate.value,
                        examResultsDataDelegate.value == null,
                        { currentSectionDelegate.value = 19 },
                        { loadExamResults(scope, api, examResultsDataDelegate, currentTeacher.id, openResultsExamIdDelegate.value) },
                        { loadExamResults(scope, api, examResultsDataDelegate, currentTeacher.id, openResultsExamIdDelegate.value) },
                    )
                    // Entry load. Section 19 cleared the data before switching, so the screen
                    // shows loading until this load stores a result.
                    LaunchedEffect(Unit) { loadExamResults(scope, api, examResultsDataDelegate, currentTeacher.id, openResultsExamIdDelegate.value) }
                }

                21 -> {
                    // This section shares grades data and the grades load with the grades, class
                    // charts and evaluation balance screens. Export and share work on the grades
                    // already loaded.
                    DetailedGradesScreen(
                        gradesDataDelegate.value,
                        isGradesLoadingDelegate.value,
                        { currentSectionDelegate.value = null },
                        { loadGrades(scope, api, isGradesLoadingDelegate, gradesDataDelegate, currentTeacher.id) },
                        { items, studentName, dateRange -> exportDetailedGrades(scope, context, currentTeacher, gradesDataDelegate, items, studentName, dateRange) },
                        { items, studentName, dateRange -> shareDetailedGrades(scope, context, currentTeacher, gradesDataDelegate, items, studentName, dateRange) }
                    )
                    // As in sections 1, 13 and 25, each visit reloads grades even if another of
                    // those sections just did.
                    LaunchedEffect(Unit) { loadGrades(scope, api, isGradesLoadingDelegate, gradesDataDelegate, currentTeacher.id) }
                }

                // Section 22, student groups. The screen gets the teacher id and a plain list,
                // with no loading flag. While the students data is null it gets an empty list, so
                // it cannot tell "not loaded yet" from "no students".
                22 -> {
                    // The list is passed by value, so every students load that writes the state
                    // recomposes this branch with the new list.
                    StudentGroupsScaffoldScreen(
                        currentTeacher.id,
                        studentsDataDelegate.value?.students ?: emptyList(),
                        { currentSectionDelegate.value = null }
                    )
                    // This is the same students load that the students screen runs. Whatever either section
                    // loaded is what this screen shows first.
                    LaunchedEffect(Unit) { loadStudents(scope, api, isStudentsLoadingDelegate, studentsDataDelegate, currentTeacher.id) }
                }

                // Section 25, evaluation balance. The screen has no refresh callback, so the
                // grades load below on entry is the only load it starts.
                25 -> {
                    // Only data, loading and back are passed. Nothing here writes grades, so it
                    // reflects whatever the last grades load stored.
                    EvaluationBalanceScreen(
                        gradesDataDelegate.value,
                        isGradesLoadingDelegate.value,
                        { currentSectionDelegate.value = null }
                    )
                    // Entry load into the shared grades state.
                    LaunchedEffect(Unit) { loadGrades(scope, api, isGradesLoadingDelegate, gradesDataDelegate, currentTeacher.id) }
                }

                // Section 26, smart growth. Export and share are given the context, the teacher
                // and the data state, but not the api.
                26 -> {
                    // The last callback ignores which item was picked and switches to section 5.
                    // That entry then runs the parents load.
                    SmartGrowthScreen(
                        smartGrowthDataDelegate.value,
                        isSmartGrowthLoadingDelegate.value,
                        { currentSectionDelegate.value = null },
                        { loadSmartGrowth(scope, api, isSmartGrowthLoadingDelegate, smartGrowthDataDelegate, currentTeacher.id) },
                        { exportSmartGrowth(scope, context, currentTeacher, smartGrowthDataDelegate) },
                        { shareSmartGrowth(scope, context, currentTeacher, smartGrowthDataDelegate) },
                        // Opens the parents section whatever item was picked
                        { _ -> currentSectionDelegate.value = 5 }
                    )
                    // Entry load of the smart growth data.
                    LaunchedEffect(Unit) { loadSmartGrowth(scope, api, isSmartGrowthLoadingDelegate, smartGrowthDataDelegate, currentTeacher.id) }
                }

                else -> {
                    // The dashboard shows for null and any unlisted section. No load starts here;
                    // it shows the dashboard data and loading states as they stand, and the side
                    // menu below also holds the data state. Its navigation callback writes any id
                    // it is given, and an id with no branch lands back here.
                    TeacherDashboardScreen(
                        currentTeacher,
                        dashboardDataDelegate.value,
                        isDashboardLoadingDelegate.value,
                        { isSideMenuOpenDelegate.value = true },
                        { id -> currentSectionDelegate.value = id }
                    )
                }
            }
        // The right-to-left direction applies only inside this provider. The side menu lays out
        // right to left, while the section screens above keep the surrounding direction.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            // The menu gets the MutableState objects themselves, not their values, so its writes
            // reach every reader. For example, setting currentSectionDelegate recomposes the when
            // above into another branch. It also gets the teacher and login error states, which no
            // code in this class reads or writes.
            BelveVioSideMenu(
                currentTeacher,
                isSideMenuOpenDelegate,
                context,
                scope,
                api,
                currentSectionDelegate,
                hasDataChangedDelegate,
                teacherDelegate,
                dashboardDataDelegate,
                loginErrorDelegate
            )
        }
    }
}
}
