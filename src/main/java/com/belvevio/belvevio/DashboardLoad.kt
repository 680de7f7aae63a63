package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.TeacherDashboardResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun loadDashboard(
    scope: CoroutineScope,
    api: TeacherApiService,
    isDashboardLoading: MutableState<Boolean>,
    dashboardData: MutableState<TeacherDashboardResponse?>,
    teacherId: Int
) {
    scope.launch {
        isDashboardLoading.value = true
        dashboardData.value = api.getDashboard(teacherId)
        isDashboardLoading.value = false
    }
}
