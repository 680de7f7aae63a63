/*
 * Calls loadLeaderboard with the teacher's id only while leaderboardData is still null. Once it
 * holds a value, later calls do nothing until the state is set back to null.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.LeaderboardFormData
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun loadLeaderboardIfMissing(
    currentTeacher: TeacherResponse,
    leaderboardData: MutableState<LeaderboardFormData?>,
    scope: CoroutineScope,
    api: TeacherApiService,
    isLeaderboardLoading: MutableState<Boolean>
) {
    // A null value is what counts as missing, so an empty but non-null leaderboard is never
    // fetched again here.
    if (leaderboardData.value == null) {
        loadLeaderboard(scope, api, isLeaderboardLoading, leaderboardData, currentTeacher.id)
    }
}
