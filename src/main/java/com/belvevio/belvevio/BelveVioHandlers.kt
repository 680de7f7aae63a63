/*
 * Bundles a coroutine scope, a TeacherApiService, an Android Context, a teacher value and more
 * than a hundred Compose MutableState holders into one object, so they can be passed around
 * together instead of one by one. The constructor copies each argument into the read-only property
 * of the same name. The object therefore creates no state of its own: each holder is the same
 * instance the caller made, and a write to its value through either reference is seen by both
 * sides and by any composable that reads it. The class has no methods and never reads, checks or
 * changes a value, so the order in which holders are written is decided entirely by the code that
 * uses them. Most holders come in per-feature groups: a data holder followed by loading, message,
 * submitting, success, error, delete and counter holders, though not every group has every kind.
 */
package com.belvevio.belvevio

import android.content.Context
import androidx.compose.runtime.MutableState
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// State handles held by the BelveVio screen content and the callbacks
// that launch its background work.
internal class BelveVioHandlers {
    /**
     * The object keeps only a reference to this scope and never cancels it, so coroutines launched
     * on it end when the scope's owner cancels it, not when this object is dropped.
     */
    internal val scope: CoroutineScope
    /**
     * Only stored here; the class makes no requests with it, so request order and error handling
     * rest with whoever calls through this reference.
     */
    internal val api: TeacherApiService
    /**
     * A plain value fixed at construction, unlike the teacher holder near the end of the list:
     * after teacher.value is replaced, this field still holds the object passed in, so the two can
     * differ.
     */
    internal val currentTeacher: TeacherResponse
    /**
     * The object keeps a strong reference, so whatever Context is passed in stays reachable for as
     * long as this object does.
     */
    internal val context: Context
    /**
     * An Int holder whose numbers get no meaning or bounds in this class; the range of valid
     * values is set by the code that reads and writes it.
     */
    internal val currentSection: MutableState<Int>
    /**
     * The grade holders run from here through gradeSubmitCounter. hasDataChanged sits among them
     * but carries no grade prefix, and this class does not limit who writes it.
     */
    internal val gradesData: MutableState<GradeFormData>
    internal val isGradesLoading: MutableState<Boolean>
    internal val gradeMessage: MutableState<String>
    internal val isSubmittingGrade: MutableState<Boolean>
    internal val gradeSuccess: MutableState<Boolean>
    internal val gradeIsDelete: MutableState<Boolean>
    internal val hasDataChanged: MutableState<Boolean>
    /**
     * An Int holder rather than a flag. If it was made with mutableStateOf's default equality
     * policy, a reader keyed on it is notified only when the number actually differs, for example
     * 3 to 4, and not when 4 is written over 4.
     */
    internal val gradeSubmitCounter: MutableState<Int>
    /**
     * The absence group adds absenceIsError beside absenceSuccess. These are two separate Booleans
     * with four possible combinations, and nothing here stops both from being true at the same
     * time.
     */
    internal val absencesData: MutableState<AbsenceFormData>
    internal val isAbsencesLoading: MutableState<Boolean>
    internal val absenceMessage: MutableState<String>
    internal val isSubmittingAbsence: MutableState<Boolean>
    internal val absenceIsError: MutableState<Boolean>
    internal val absenceSuccess: MutableState<Boolean>
    internal val absenceIsDelete: MutableState<Boolean>
    internal val absenceSubmitCounter: MutableState<Int>
    /**
     * The effort group has the same shape as the grade group except for hasDataChanged: data,
     * loading, message, submitting, success, delete and counter.
     */
    internal val effortData: MutableState<EffortFormData>
    internal val isEffortLoading: MutableState<Boolean>
    internal val effortMessage: MutableState<String>
    internal val isSubmittingEffort: MutableState<Boolean>
    internal val effortSuccess: MutableState<Boolean>
    internal val effortIsDelete: MutableState<Boolean>
    internal val effortSubmitCounter: MutableState<Int>
    /**
     * The student group has an error holder and a counter but no delete holder, so it differs from
     * the effort and grade groups on both counts.
     */
    internal val studentsData: MutableState<StudentsFormData>
    internal val isStudentsLoading: MutableState<Boolean>
    internal val studentMessage: MutableState<String>
    internal val isSubmittingStudent: MutableState<Boolean>
    internal val studentIsError: MutableState<Boolean>
    internal val studentSuccess: MutableState<Boolean>
    internal val studentSubmitCounter: MutableState<Int>
    /**
     * The negative group follows the effort pattern exactly: data, loading, message, submitting,
     * success, delete and counter, with no error holder.
     */
    internal val negativeData: MutableState<NegativeFormData>
    internal val isNegativeLoading: MutableState<Boolean>
    internal val negativeMessage: MutableState<String>
    internal val isSubmittingNegative: MutableState<Boolean>
    internal val negativeSuccess: MutableState<Boolean>
    internal val negativeIsDelete: MutableState<Boolean>
    internal val negativeSubmitCounter: MutableState<Int>
    /**
     * The parent group likewise follows the effort pattern, again with no error holder.
     */
    internal val parentsData: MutableState<ParentsFormData>
    internal val isParentsLoading: MutableState<Boolean>
    internal val parentMessage: MutableState<String>
    internal val isSubmittingParent: MutableState<Boolean>
    internal val parentSuccess: MutableState<Boolean>
    internal val parentIsDelete: MutableState<Boolean>
    internal val parentSubmitCounter: MutableState<Int>
    /**
     * The messages group stores its message and flags under announcement-prefixed names rather
     * than a messages prefix, and it has no counter holder.
     */
    internal val messagesData: MutableState<MessagesFormData>
    internal val isMessagesLoading: MutableState<Boolean>
    internal val announcementMessage: MutableState<String>
    internal val isSubmittingAnnouncement: MutableState<Boolean>
    internal val announcementSuccess: MutableState<Boolean>
    internal val announcementIsDelete: MutableState<Boolean>
    /**
     * In the materials group, isUploadingMaterial takes the place the other groups give to an
     * isSubmitting holder, and it comes before the message holder rather than after it.
     */
    internal val materialsData: MutableState<MaterialsFormData>
    internal val isMaterialsLoading: MutableState<Boolean>
    internal val isUploadingMaterial: MutableState<Boolean>
    internal val materialMessage: MutableState<String>
    internal val materialSuccess: MutableState<Boolean>
    internal val materialIsDelete: MutableState<Boolean>
    internal val materialSubmitCounter: MutableState<Int>
    /**
     * The subject group has error and success holders but neither a delete nor a counter holder.
     */
    internal val subjectsData: MutableState<SubjectsFormData>
    internal val isSubjectsLoading: MutableState<Boolean>
    internal val subjectMessage: MutableState<String>
    internal val isSubmittingSubject: MutableState<Boolean>
    internal val subjectIsError: MutableState<Boolean>
    internal val subjectSuccess: MutableState<Boolean>
    /**
     * From here through isLongtermLoading, each feature has only a data holder and a loading flag,
     * with no message or submit holders, so nothing in this class records the outcome of a write
     * for these features.
     */
    internal val leaderboardData: MutableState<LeaderboardFormData>
    internal val isLeaderboardLoading: MutableState<Boolean>
    internal val smartGrowthData: MutableState<SmartGrowthFormData>
    internal val isSmartGrowthLoading: MutableState<Boolean>
    internal val warningsData: MutableState<WarningsFormData>
    internal val isWarningsLoading: MutableState<Boolean>
    internal val reportCardsData: MutableState<ReportCardsFormData>
    internal val isReportCardsLoading: MutableState<Boolean>
    internal val classChartsData: MutableState<ClassChartsFormData>
    internal val isClassChartsLoading: MutableState<Boolean>
    internal val analysisData: MutableState<AnalysisFormData>
    internal val isAnalysisLoading: MutableState<Boolean>
    internal val longtermData: MutableState<LongtermFormData>
    internal val isLongtermLoading: MutableState<Boolean>
    /**
     * The pacing group has message, submitting, error and success holders but no delete or counter
     * holder.
     */
    internal val pacingData: MutableState<PacingFormData>
    internal val isPacingLoading: MutableState<Boolean>
    internal val pacingMessage: MutableState<String>
    internal val isSubmittingPacing: MutableState<Boolean>
    internal val pacingIsError: MutableState<Boolean>
    internal val pacingSuccess: MutableState<Boolean>
    /**
     * The schedule group has a submitting flag but no message, success or error holder, so any
     * result of a schedule submit has to be shown through some other state.
     */
    internal val scheduleData: MutableState<ScheduleFormData>
    internal val isScheduleLoading: MutableState<Boolean>
    internal val isSubmittingSchedule: MutableState<Boolean>
    /**
     * The exam group also holds which exam is open and that exam's questions and results, in
     * addition to the usual data, loading, message, submitting, error and success holders.
     */
    internal val examsData: MutableState<ExamsFormData>
    internal val isExamsLoading: MutableState<Boolean>
    internal val examMessage: MutableState<String>
    internal val isSubmittingExam: MutableState<Boolean>
    internal val examIsError: MutableState<Boolean>
    internal val examSuccess: MutableState<Boolean>
    /**
     * The id and the title of the open exam are two independent holders. Nothing here keeps them
     * in step, so they can disagree whenever only one of them is written.
     */
    internal val openExamId: MutableState<Int>
    internal val openExamTitle: MutableState<String>
    /**
     * Kept apart from examsData, so replacing the exam list leaves these questions in place until
     * this holder is written separately.
     */
    internal val examQuestionsData: MutableState<ExamQuestionsFormData>
    /**
     * This results pair is independent of openExamId and openExamTitle: results for one exam can
     * be open while the questions of another are open.
     */
    internal val openResultsExamId: MutableState<Int>
    internal val openResultsExamTitle: MutableState<String>
    internal val examResultsData: MutableState<ExamResultsFormData>
    /**
     * Holds a TeacherDashboardResponse directly rather than a FormData type, unlike the other data
     * holders in this class.
     */
    internal val dashboardData: MutableState<TeacherDashboardResponse>
    internal val isDashboardLoading: MutableState<Boolean>
    /**
     * A Boolean holder with no companion message or data holder.
     */
    internal val isSideMenuOpen: MutableState<Boolean>
    /**
     * A holder that can be replaced at any time, in contrast to the fixed currentTeacher near the
     * top of the list.
     */
    internal val teacher: MutableState<TeacherResponse>
    /**
     * A String holder; this class sets no value for it, so what counts as "no error" is decided by
     * whoever creates and writes it.
     */
    internal val loginError: MutableState<String>

    /**
     * Every parameter is positional and has no default, so a call must list all of them in this
     * exact order. Many neighbours share a type, for example the MutableState<Boolean> pair
     * isSubmittingGrade and gradeSuccess, so swapping two of them still compiles and quietly wires
     * the wrong holder. Naming the arguments at the call site guards against this.
     */
    internal constructor(
        scope: CoroutineScope,
        api: TeacherApiService,
        currentTeacher: TeacherResponse,
        context: Context,
        currentSection: MutableState<Int>,
        gradesData: MutableState<GradeFormData>,
        isGradesLoading: MutableState<Boolean>,
        gradeMessage: MutableState<String>,
        isSubmittingGrade: MutableState<Boolean>,
        gradeSuccess: MutableState<Boolean>,
        gradeIsDelete: MutableState<Boolean>,
        hasDataChanged: MutableState<Boolean>,
        gradeSubmitCounter: MutableState<Int>,
        absencesData: MutableState<AbsenceFormData>,
        isAbsencesLoading: MutableState<Boolean>,
        absenceMessage: MutableState<String>,
        isSubmittingAbsence: MutableState<Boolean>,
        absenceIsError: MutableState<Boolean>,
        absenceSuccess: MutableState<Boolean>,
        absenceIsDelete: MutableState<Boolean>,
        absenceSubmitCounter: MutableState<Int>,
        effortData: MutableState<EffortFormData>,
        isEffortLoading: MutableState<Boolean>,
        effortMessage: MutableState<String>,
        isSubmittingEffort: MutableState<Boolean>,
        effortSuccess: MutableState<Boolean>,
        effortIsDelete: MutableState<Boolean>,
        effortSubmitCounter: MutableState<Int>,
        studentsData: MutableState<StudentsFormData>,
        isStudentsLoading: MutableState<Boolean>,
        studentMessage: MutableState<String>,
        isSubmittingStudent: MutableState<Boolean>,
        studentIsError: MutableState<Boolean>,
        studentSuccess: MutableState<Boolean>,
        studentSubmitCounter: MutableState<Int>,
        negativeData: MutableState<NegativeFormData>,
        isNegativeLoading: MutableState<Boolean>,
        negativeMessage: MutableState<String>,
        isSubmittingNegative: MutableState<Boolean>,
        negativeSuccess: MutableState<Boolean>,
        negativeIsDelete: MutableState<Boolean>,
        negativeSubmitCounter: MutableState<Int>,
        parentsData: MutableState<ParentsFormData>,
        isParentsLoading: MutableState<Boolean>,
        parentMessage: MutableState<String>,
        isSubmittingParent: MutableState<Boolean>,
        parentSuccess: MutableState<Boolean>,
        parentIsDelete: MutableState<Boolean>,
        parentSubmitCounter: MutableState<Int>,
        messagesData: MutableState<MessagesFormData>,
        isMessagesLoading: MutableState<Boolean>,
        announcementMessage: MutableState<String>,
        isSubmittingAnnouncement: MutableState<Boolean>,
        announcementSuccess: MutableState<Boolean>,
        announcementIsDelete: MutableState<Boolean>,
        materialsData: MutableState<MaterialsFormData>,
        isMaterialsLoading: MutableState<Boolean>,
        isUploadingMaterial: MutableState<Boolean>,
        materialMessage: MutableState<String>,
        materialSuccess: MutableState<Boolean>,
        materialIsDelete: MutableState<Boolean>,
        materialSubmitCounter: MutableState<Int>,
        subjectsData: MutableState<SubjectsFormData>,
        isSubjectsLoading: MutableState<Boolean>,
        subjectMessage: MutableState<String>,
        isSubmittingSubject: MutableState<Boolean>,
        subjectIsError: MutableState<Boolean>,
        subjectSuccess: MutableState<Boolean>,
        leaderboardData: MutableState<LeaderboardFormData>,
        isLeaderboardLoading: MutableState<Boolean>,
        smartGrowthData: MutableState<SmartGrowthFormData>,
        isSmartGrowthLoading: MutableState<Boolean>,
        warningsData: MutableState<WarningsFormData>,
        isWarningsLoading: MutableState<Boolean>,
        reportCardsData: MutableState<ReportCardsFormData>,
        isReportCardsLoading: MutableState<Boolean>,
        classChartsData: MutableState<ClassChartsFormData>,
        isClassChartsLoading: MutableState<Boolean>,
        analysisData: MutableState<AnalysisFormData>,
        isAnalysisLoading: MutableState<Boolean>,
        longtermData: MutableState<LongtermFormData>,
        isLongtermLoading: MutableState<Boolean>,
        pacingData: MutableState<PacingFormData>,
        isPacingLoading: MutableState<Boolean>,
        pacingMessage: MutableState<String>,
        isSubmittingPacing: MutableState<Boolean>,
        pacingIsError: MutableState<Boolean>,
        pacingSuccess: MutableState<Boolean>,
        scheduleData: MutableState<ScheduleFormData>,
        isScheduleLoading: MutableState<Boolean>,
        isSubmittingSchedule: MutableState<Boolean>,
        examsData: MutableState<ExamsFormData>,
        isExamsLoading: MutableState<Boolean>,
        examMessage: MutableState<String>,
        isSubmittingExam: MutableState<Boolean>,
        examIsError: MutableState<Boolean>,
        examSuccess: MutableState<Boolean>,
        openExamId: MutableState<Int>,
        openExamTitle: MutableState<String>,
        examQuestionsData: MutableState<ExamQuestionsFormData>,
        openResultsExamId: MutableState<Int>,
        openResultsExamTitle: MutableState<String>,
        examResultsData: MutableState<ExamResultsFormData>,
        dashboardData: MutableState<TeacherDashboardResponse>,
        isDashboardLoading: MutableState<Boolean>,
        isSideMenuOpen: MutableState<Boolean>,
        teacher: MutableState<TeacherResponse>,
        loginError: MutableState<String>
    ) {
        // Each property is a val declared without an initializer, so Kotlin requires exactly one
        // assignment to each here. Adding a property means adding a parameter and an assignment,
        // or the build fails. The this. prefix is needed because each parameter shadows the
        // property of the same name.
        this.scope = scope
        this.api = api
        this.currentTeacher = currentTeacher
        this.context = context
        this.currentSection = currentSection
        this.gradesData = gradesData
        this.isGradesLoading = isGradesLoading
        this.gradeMessage = gradeMessage
        this.isSubmittingGrade = isSubmittingGrade
        this.gradeSuccess = gradeSuccess
        this.gradeIsDelete = gradeIsDelete
        this.hasDataChanged = hasDataChanged
        this.gradeSubmitCounter = gradeSubmitCounter
        this.absencesData = absencesData
        this.isAbsencesLoading = isAbsencesLoading
        this.absenceMessage = absenceMessage
        this.isSubmittingAbsence = isSubmittingAbsence
        this.absenceIsError = absenceIsError
        this.absenceSuccess = absenceSuccess
        this.absenceIsDelete = absenceIsDelete
        this.absenceSubmitCounter = absenceSubmitCounter
        this.effortData = effortData
        this.isEffortLoading = isEffortLoading
        this.effortMessage = effortMessage
        this.isSubmittingEffort = isSubmittingEffort
        this.effortSuccess = effortSuccess
        this.effortIsDelete = effortIsDelete
        this.effortSubmitCounter = effortSubmitCounter
        this.studentsData = studentsData
        this.isStudentsLoading = isStudentsLoading
        this.studentMessage = studentMessage
        this.isSubmittingStudent = isSubmittingStudent
        this.studentIsError = studentIsError
        this.studentSuccess = studentSuccess
        this.studentSubmitCounter = studentSubmitCounter
        this.negativeData = negativeData
        this.isNegativeLoading = isNegativeLoading
        this.negativeMessage = negativeMessage
        this.isSubmittingNegative = isSubmittingNegative
        this.negativeSuccess = negativeSuccess
        this.negativeIsDelete = negativeIsDelete
        this.negativeSubmitCounter = negativeSubmitCounter
        this.parentsData = parentsData
        this.isParentsLoading = isParentsLoading
        this.parentMessage = parentMessage
        this.isSubmittingParent = isSubmittingParent
        this.parentSuccess = parentSuccess
        this.parentIsDelete = parentIsDelete
        this.parentSubmitCounter = parentSubmitCounter
        this.messagesData = messagesData
        this.isMessagesLoading = isMessagesLoading
        this.announcementMessage = announcementMessage
        this.isSubmittingAnnouncement = isSubmittingAnnouncement
        this.announcementSuccess = announcementSuccess
        this.announcementIsDelete = announcementIsDelete
        this.materialsData = materialsData
        this.isMaterialsLoading = isMaterialsLoading
        this.isUploadingMaterial = isUploadingMaterial
        this.materialMessage = materialMessage
        this.materialSuccess = materialSuccess
        this.materialIsDelete = materialIsDelete
        this.materialSubmitCounter = materialSubmitCounter
        this.subjectsData = subjectsData
        this.isSubjectsLoading = isSubjectsLoading
        this.subjectMessage = subjectMessage
        this.isSubmittingSubject = isSubmittingSubject
        this.subjectIsError = subjectIsError
        this.subjectSuccess = subjectSuccess
        this.leaderboardData = leaderboardData
        this.isLeaderboardLoading = isLeaderboardLoading
        this.smartGrowthData = smartGrowthData
        this.isSmartGrowthLoading = isSmartGrowthLoading
        this.warningsData = warningsData
        this.isWarningsLoading = isWarningsLoading
        this.reportCardsData = reportCardsData
        this.isReportCardsLoading = isReportCardsLoading
        this.classChartsData = classChartsData
        this.isClassChartsLoading = isClassChartsLoading
        this.analysisData = analysisData
        this.isAnalysisLoading = isAnalysisLoading
        this.longtermData = longtermData
        this.isLongtermLoading = isLongtermLoading
        this.pacingData = pacingData
        this.isPacingLoading = isPacingLoading
        this.pacingMessage = pacingMessage
        this.isSubmittingPacing = isSubmittingPacing
        this.pacingIsError = pacingIsError
        this.pacingSuccess = pacingSuccess
        this.scheduleData = scheduleData
        this.isScheduleLoading = isScheduleLoading
        this.isSubmittingSchedule = isSubmittingSchedule
        this.examsData = examsData
        this.isExamsLoading = isExamsLoading
        this.examMessage = examMessage
        this.isSubmittingExam = isSubmittingExam
        this.examIsError = examIsError
        this.examSuccess = examSuccess
        this.openExamId = openExamId
        this.openExamTitle = openExamTitle
        this.examQuestionsData = examQuestionsData
        this.openResultsExamId = openResultsExamId
        this.openResultsExamTitle = openResultsExamTitle
        this.examResultsData = examResultsData
        this.dashboardData = dashboardData
        this.isDashboardLoading = isDashboardLoading
        this.isSideMenuOpen = isSideMenuOpen
        this.teacher = teacher
        // The assignments follow declaration order, but none of them reads another property, so
        // reordering them would not change the result.
        this.loginError = loginError
    }
}
