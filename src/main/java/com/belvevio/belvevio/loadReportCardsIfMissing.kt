package com.belvevio.belvevio

import androidx.compose.runtime.MutableState

import com.belvevio.belvevio.models.ReportCardsFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

import kotlinx.coroutines.CoroutineScope

/**
 * تابع کمکی برای اطمینان از وجود کارنامه‌ها. اگر وجود نداشت، آن‌ها را بارگذاری می‌کند.
 */
fun loadReportCardsIfMissing(
        currentTeacher: TeacherResponse,
        reportCardsData: MutableState<ReportCardsFormData?>,
        scope: CoroutineScope,
        api: TeacherApiService,
        isReportCardsLoading: MutableState<Boolean>
) {
    // Only null triggers a load, so an already loaded value is kept even with no students. The
    // loading flag is not checked here.
    if (reportCardsData.value == null) {
        loadReportCards(scope, api, isReportCardsLoading, reportCardsData, currentTeacher.id)
    }
}
