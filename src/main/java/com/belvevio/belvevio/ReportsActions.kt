/*
 * Turns the report screens' load, print and share callbacks into coroutine launches and toasts.
 * Every loader goes through launchLoad, which raises the section's loading flag, stores whatever
 * the service returns into that section's data state, and then lowers the flag, so the screen
 * reads both states to choose what to draw. The warnings and report card wrappers only start their
 * PDF helper in the given scope and return at once. The analysis pair instead runs on the caller's
 * thread, checks the form state, and hands generateAnalysisPdf one callback that opens or shares
 * the file and one that shows the failure.
 */
package com.belvevio.belvevio

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.AnalysisFormData
import com.belvevio.belvevio.models.ClassChartsFormData
import com.belvevio.belvevio.models.LeaderboardFormData
import com.belvevio.belvevio.models.LongtermFormData
import com.belvevio.belvevio.models.ReportCardsFormData
import com.belvevio.belvevio.models.ReportStudentModel
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.models.WarningsFormData
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.screens.StudentAggregatedWarnings
import com.belvevio.belvevio.utils.AnalysisPdfGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Loads and PDF actions of the report sections (leaderboard, warnings, report cards, class charts,
// analysis and long-term). Each load runs in the screen's scope and leaves null in the data when
// the request fails, which the screens show as an error with a retry.

private fun <T> launchLoad(scope: CoroutineScope, isLoading: MutableState<Boolean>, data: MutableState<T?>, fetch: suspend () -> T?) {
    // launchLoad returns without waiting for the fetch, so callers get no result and must watch
    // the two states instead.
    scope.launch {
        isLoading.value = true
        // Whatever fetch returns replaces the previous value, null included, so a failed reload
        // wipes data that an earlier load had put on screen.
        data.value = fetch()
        // The flag is lowered only after the data is written, so when the spinner goes away the
        // new value, or null, is already in place.
        isLoading.value = false
    }
}

/**
 * Each loader is an expression body over launchLoad and only chooses the service call.
 * loadWarnings, loadReportCards and loadClassCharts below have the same shape with their own
 * states.
 */
fun loadLeaderboard(scope: CoroutineScope, api: TeacherApiService, isLeaderboardLoading: MutableState<Boolean>,
                    leaderboardData: MutableState<LeaderboardFormData?>, teacherId: Int) =
    launchLoad(scope, isLeaderboardLoading, leaderboardData) { api.getLeaderboardData(teacherId) }

fun loadWarnings(scope: CoroutineScope, api: TeacherApiService, isWarningsLoading: MutableState<Boolean>,
                 warningsData: MutableState<WarningsFormData?>, teacherId: Int) =
    launchLoad(scope, isWarningsLoading, warningsData) { api.getWarningsData(teacherId) }

fun loadReportCards(scope: CoroutineScope, api: TeacherApiService, isReportCardsLoading: MutableState<Boolean>,
                    reportCardsData: MutableState<ReportCardsFormData?>, teacherId: Int) =
    launchLoad(scope, isReportCardsLoading, reportCardsData) { api.getReportCardsData(teacherId) }

fun loadClassCharts(scope: CoroutineScope, api: TeacherApiService, isClassChartsLoading: MutableState<Boolean>,
                    classChartsData: MutableState<ClassChartsFormData?>, teacherId: Int) =
    launchLoad(scope, isClassChartsLoading, classChartsData) { api.getClassChartsData(teacherId) }

/** studentId 0 lets the server pick the first student. */
fun loadAnalysis(scope: CoroutineScope, api: TeacherApiService, isAnalysisLoading: MutableState<Boolean>,
                 analysisData: MutableState<AnalysisFormData?>, teacherId: Int, studentId: Int) =
    launchLoad(scope, isAnalysisLoading, analysisData) { api.getAnalysisData(teacherId, studentId) }

/**
 * Same shape as loadAnalysis, with both ids forwarded to getLongtermData. Nothing in this function
 * gives studentId 0 a meaning of its own.
 */
fun loadLongterm(scope: CoroutineScope, api: TeacherApiService, isLongtermLoading: MutableState<Boolean>,
                 longtermData: MutableState<LongtermFormData?>, teacherId: Int, studentId: Int) =
    launchLoad(scope, isLongtermLoading, longtermData) { api.getLongtermData(teacherId, studentId) }

/**
 * The list is passed to openWarningsPdf first, ahead of context and the teacher.
 */
internal fun exportWarnings(scope: CoroutineScope, context: Context, currentTeacher: TeacherResponse, items: List<StudentAggregatedWarnings>) {
    // The wrapper returns as soon as the coroutine is started, so the caller gets no sign of
    // whether the PDF was made.
    scope.launch { openWarningsPdf(items, context, currentTeacher) }
}

internal fun shareWarnings(scope: CoroutineScope, context: Context, currentTeacher: TeacherResponse, items: List<StudentAggregatedWarnings>) {
    // Same as exportWarnings, but the same three arguments go, in the same order, to
    // shareWarningsPdf.
    scope.launch { shareWarningsPdf(items, context, currentTeacher) }
}

/**
 * student may be null and is passed on as is. Any null handling happens inside openStudentPdf or
 * shareStudentPdf.
 */
internal fun exportReportCard(scope: CoroutineScope, context: Context, reportCardsData: MutableState<ReportCardsFormData?>, student: ReportStudentModel?) {
    // The MutableState itself is forwarded, not its value, so openStudentPdf can read the report
    // cards as they are when the coroutine runs.
    scope.launch { openStudentPdf(context, student, reportCardsData) }
}

internal fun shareReportCard(scope: CoroutineScope, context: Context, reportCardsData: MutableState<ReportCardsFormData?>, student: ReportStudentModel?) {
    // Share counterpart of exportReportCard, with the same arguments in the same order.
    scope.launch { shareStudentPdf(context, student, reportCardsData) }
}

/**
 * Only context and the data reach openClassPdf and shareClassPdf, so they cannot depend on the
 * teacher or a service.
 */
internal fun exportAllReportCards(scope: CoroutineScope, context: Context, reportCardsData: MutableState<ReportCardsFormData?>) {
    // As with the single-student export, the state object is passed, so the helper sees any load
    // that finishes before it reads the state.
    scope.launch { openClassPdf(context, reportCardsData) }
}

internal fun shareAllReportCards(scope: CoroutineScope, context: Context, reportCardsData: MutableState<ReportCardsFormData?>) {
    // Share counterpart of exportAllReportCards, with the same two arguments.
    scope.launch { shareClassPdf(context, reportCardsData) }
}

/**
 * Runs straight away on the caller's thread, not in a coroutine, and Toast.makeText
 * needs a thread with a Looper, so this must be called from the UI thread.
 */
internal fun exportAnalysis(context: Context, analysisFormState: MutableState<AnalysisFormData?>, studentName: String) {
        // The state is read once, so the checks and the generateAnalysisPdf call below all see the
        // same form data even if the state changes meanwhile.
        val data = analysisFormState.value
        // Printing needs all three: form data present, a student name that is not
        // blank (whitespace-only counts as blank), and at least one subject. Anything
        // else falls through to the "nothing to print" toast.
        if (data != null && !data.studentName.isBlank() && !data.subjects.isEmpty()) {
            // The error toast below is Toast.LENGTH_LONG, so failure text stays on
            // screen longer than progress or success.
            Toast.makeText(context, "⏳ در حال ساخت فایل PDF...", Toast.LENGTH_SHORT).show()
            // The success toast is built only after openPdf returns, so if openPdf
            // throws the toast is skipped. The failure message is shown raw after the
            // fixed prefix.
            AnalysisPdfGenerator.generateAnalysisPdf(context, data.studentName, data.subjects, { file -> openPdf(context, file); Toast.makeText(context, "✅ PDF ذخیره و باز شد", Toast.LENGTH_SHORT).show() }, { msg -> Toast.makeText(context, ("خطا در ساخت PDF: " + msg), Toast.LENGTH_LONG).show() })
        } else {
            // The same toast covers null data, a blank name and an empty subject list, so the user
            // is not told which of them was missing.
            Toast.makeText(context, "اطلاعاتی برای چاپ وجود ندارد", Toast.LENGTH_SHORT).show()
        }
}

/**
 * Share counterpart of exportAnalysis. It has the same UI-thread rule and the same single read of
 * the state, but its check is looser and it calls sharePdf instead of openPdf.
 */
internal fun shareAnalysis(context: Context, analysisFormState: MutableState<AnalysisFormData?>, studentName: String) {
        val data = analysisFormState.value
        // Unlike printing, sharing does not check studentName, so a blank name still
        // reaches generateAnalysisPdf. Only null data or an empty subject list stops
        // it.
        if (data != null && !data.subjects.isEmpty()) {
            // The progress toast is shown before generation starts, so it appears even when
            // generation later fails.
            Toast.makeText(context, "⏳ در حال آماده\u200cسازی فایل...", Toast.LENGTH_SHORT).show()
            // On success the file goes straight to sharePdf with no toast of its own.
            // Only the progress toast above and the error toast tell the user
            // anything.
            AnalysisPdfGenerator.generateAnalysisPdf(context, data.studentName, data.subjects, { file -> sharePdf(context, file) }, { msg -> Toast.makeText(context, ("خطا در ساخت PDF: " + msg), Toast.LENGTH_LONG).show() })
        } else {
            // This differs from the print message only in wording, and it likewise does not say
            // whether the data was null or the subjects were empty.
            Toast.makeText(context, "اطلاعاتی برای اشتراک وجود ندارد", Toast.LENGTH_SHORT).show()
        }
}
