package com.belvevio.belvevio

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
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

// The state holders and services that the BelveVio screen's content captures, in the order of
// BelveVioScaffoldContent's constructor, which holds the content's body.
internal class BelveVioContentState(
    // ── Dependencies from the enclosing scope ────────────────────────────────────
    private val scope:            CoroutineScope,
    private val api:              TeacherApiService,
    private val currentTeacher:   TeacherResponse,
    private val context:          Context,
    // ── Navigation / UI state ────────────────────────────────────────────────────
    private val currentSection:   MutableState<Int>,
    // ── Grades state ─────────────────────────────────────────────────────────────
    private val gradesData:       MutableState<GradeFormData?>,
    private val isGradesLoading:  MutableState<Boolean>,
    private val gradeMessage:     MutableState<String?>,
    private val isSubmittingGrade:MutableState<Boolean>,
    private val gradeSuccess:     MutableState<Boolean?>,
    private val gradeIsDelete:    MutableState<Boolean>,
    private val hasDataChanged:   MutableState<Boolean>,
    private val gradeSubmitCounter: MutableState<Int>,
    // ── Absences state ────────────────────────────────────────────────────────────
    private val absencesData:        MutableState<AbsenceFormData?>,
    private val isAbsencesLoading:   MutableState<Boolean>,
    private val absenceMessage:      MutableState<String?>,
    private val isSubmittingAbsence: MutableState<Boolean>,
    private val absenceIsError:      MutableState<Boolean?>,
    private val absenceSuccess:      MutableState<Boolean?>,
    private val absenceIsDelete:     MutableState<Boolean>,
    private val absenceSubmitCounter: MutableState<Int>,
    // ── Effort state ──────────────────────────────────────────────────────────────
    private val effortData:        MutableState<EffortFormData?>,
    private val isEffortLoading:   MutableState<Boolean>,
    private val effortMessage:     MutableState<String?>,
    private val isSubmittingEffort:MutableState<Boolean>,
    private val effortSuccess:     MutableState<Boolean?>,
    private val effortIsDelete:    MutableState<Boolean>,
    private val effortSubmitCounter: MutableState<Int>,
    // ── Students state ────────────────────────────────────────────────────────────
    private val studentsData:       MutableState<StudentsFormData?>,
    private val isStudentsLoading:  MutableState<Boolean>,
    private val studentMessage:     MutableState<String?>,
    private val isSubmittingStudent:MutableState<Boolean>,
    private val studentIsError:     MutableState<Boolean?>,
    private val studentSuccess:     MutableState<Boolean?>,
    private val studentSubmitCounter: MutableState<Int>,
    // ── Negative state ────────────────────────────────────────────────────────────
    private val negativeData:        MutableState<NegativeFormData?>,
    private val isNegativeLoading:   MutableState<Boolean>,
    private val negativeMessage:     MutableState<String?>,
    private val isSubmittingNegative:MutableState<Boolean>,
    private val negativeSuccess:     MutableState<Boolean?>,
    private val negativeIsDelete:    MutableState<Boolean>,
    private val negativeSubmitCounter: MutableState<Int>,
    // ── Parents state ─────────────────────────────────────────────────────────────
    private val parentsData:       MutableState<ParentsFormData?>,
    private val isParentsLoading:  MutableState<Boolean>,
    private val parentMessage:     MutableState<String?>,
    private val isSubmittingParent:MutableState<Boolean>,
    private val parentSuccess:     MutableState<Boolean?>,
    private val parentIsDelete:    MutableState<Boolean>,
    private val parentSubmitCounter: MutableState<Int>,
    // ── Messages state ────────────────────────────────────────────────────────────
    private val messagesData:         MutableState<MessagesFormData?>,
    private val isMessagesLoading:    MutableState<Boolean>,
    private val announcementMessage:  MutableState<String?>,
    private val isSubmittingAnnouncement: MutableState<Boolean>,
    private val announcementSuccess:  MutableState<Boolean?>,
    private val announcementIsDelete: MutableState<Boolean>,
    // ── Materials state ───────────────────────────────────────────────────────────
    private val materialsData:       MutableState<MaterialsFormData?>,
    private val isMaterialsLoading:  MutableState<Boolean>,
    private val isUploadingMaterial: MutableState<Boolean>,
    private val materialMessage:     MutableState<String?>,
    private val materialSuccess:     MutableState<Boolean?>,
    private val materialIsDelete:    MutableState<Boolean?>,
    private val materialSubmitCounter: MutableState<Int>,
    // ── Subjects state ────────────────────────────────────────────────────────────
    private val subjectsData:       MutableState<SubjectsFormData?>,
    private val isSubjectsLoading:  MutableState<Boolean>,
    private val subjectMessage:     MutableState<String?>,
    private val isSubmittingSubject:MutableState<Boolean>,
    private val subjectIsError:     MutableState<Boolean?>,
    private val subjectSuccess:     MutableState<Boolean?>,
    // ── Leaderboard state ─────────────────────────────────────────────────────────
    private val leaderboardData:    MutableState<LeaderboardFormData?>,
    private val isLeaderboardLoading: MutableState<Boolean>,
    // ── Smart Growth state ────────────────────────────────────────────────────────
    private val smartGrowthData:    MutableState<SmartGrowthFormData?>,
    private val isSmartGrowthLoading: MutableState<Boolean>,
    // ── Warnings state ────────────────────────────────────────────────────────────
    private val warningsData:       MutableState<WarningsFormData?>,
    private val isWarningsLoading:  MutableState<Boolean>,
    // ── Report Cards state ────────────────────────────────────────────────────────
    private val reportCardsData:     MutableState<ReportCardsFormData?>,
    private val isReportCardsLoading:MutableState<Boolean>,
    // ── Class Charts state ────────────────────────────────────────────────────────
    private val classChartsData:     MutableState<ClassChartsFormData?>,
    private val isClassChartsLoading:MutableState<Boolean>,
    // ── Analysis state ────────────────────────────────────────────────────────────
    private val analysisData:        MutableState<AnalysisFormData?>,
    private val isAnalysisLoading:   MutableState<Boolean>,
    // ── Longterm state ────────────────────────────────────────────────────────────
    private val longtermData:        MutableState<LongtermFormData?>,
    private val isLongtermLoading:   MutableState<Boolean>,
    // ── Pacing state ──────────────────────────────────────────────────────────────
    private val pacingData:       MutableState<PacingFormData?>,
    private val isPacingLoading:  MutableState<Boolean>,
    private val pacingMessage:    MutableState<String?>,
    private val isSubmittingPacing:MutableState<Boolean>,
    private val pacingIsError:    MutableState<Boolean?>,
    private val pacingSuccess:    MutableState<Boolean?>,
    // ── Schedule state ────────────────────────────────────────────────────────────
    private val scheduleData:       MutableState<ScheduleFormData?>,
    private val isScheduleLoading:  MutableState<Boolean>,
    private val isSubmittingSchedule:MutableState<Boolean>,
    // ── Exams state ───────────────────────────────────────────────────────────────
    private val examsData:       MutableState<ExamsFormData?>,
    private val isExamsLoading:  MutableState<Boolean>,
    private val examMessage:     MutableState<String?>,
    private val isSubmittingExam:MutableState<Boolean>,
    private val examIsError:     MutableState<Boolean?>,
    private val examSuccess:     MutableState<Boolean?>,
    // ── Exam Questions panel state ────────────────────────────────────────────────
    private val openExamId:         MutableState<Int?>,
    private val openExamTitle:      MutableState<String>,
    private val examQuestionsData:  MutableState<ExamQuestionsFormData?>,
    // ── Exam Results panel state ──────────────────────────────────────────────────
    private val openResultsExamId:   MutableState<Int?>,
    private val openResultsExamTitle:MutableState<String>,
    private val examResultsData:     MutableState<ExamResultsFormData?>,
    // ── Dashboard / nav state ─────────────────────────────────────────────────────
    private val dashboardData:    MutableState<TeacherDashboardResponse>,
    private val isDashboardLoading: MutableState<Boolean>,
    private val isSideMenuOpen:      MutableState<Boolean>,
    private val teacher:              MutableState<TeacherResponse>,
    private val loginError:           MutableState<String?>,
) {

}
