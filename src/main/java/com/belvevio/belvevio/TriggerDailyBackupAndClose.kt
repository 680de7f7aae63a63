/*
 * Requests a daily backup for the current teacher, clears the changed-data flag once that request
 * returns, and then finishes the activity.
 */
package com.belvevio.belvevio

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.network.TeacherApiService

suspend fun triggerDailyBackupAndClose(api: TeacherApiService, context: Context, teacher: MutableState<TeacherResponse?>,
    hasDataChanged: MutableState<Boolean>) {
    // A missing teacher yields id 0, which skips the backup request.
    try { val tid = teacher.value?.id ?: 0
        if (tid > 0) { api.triggerDailyBackup(tid); hasDataChanged.value = false } }
    // the activity is closed even when the backup fails
    catch (e: Exception) { } finally { (context as? Activity)?.finish() }
}
