package com.belvevio.belvevio.network

import android.content.Context
import android.util.Log
import com.belvevio.belvevio.models.ApiResultModel
import com.belvevio.belvevio.models.SmartGrowthFormData
import kotlinx.coroutines.delay
import retrofit2.HttpException

class TeacherApiService(
    private val context: Context
) {

    private val api: TeacherApi = ApiClient.create(context)

    // =========================
    // 📈 SMART GROWTH
    // =========================

    suspend fun getSmartGrowthData(teacherId: Int): SmartGrowthFormData? {
        // Any failure, including every retry running out, is logged and turned into null.
        return try {
            retryRequest { api.getSmartGrowthDataRaw(teacherId) }
        } catch (e: Exception) {
            Log.e("TeacherAPI", "SmartGrowth Error: ${e.message}")
            null
        }
    }

    // =========================
    // 👥 STUDENT GROUPS
    // =========================

    suspend fun fetchStudentGroups(teacherId: Int): List<StudentGroupItem> {
        return try {
            retryRequest { api.getStudentGroupsRaw(teacherId) }.groups
        } catch (e: Exception) {
            Log.e("TeacherAPI", "FetchGroups Error: ${e.message}")
            emptyList()
        }
    }

    suspend fun saveStudentGroupApi(
        teacherId: Int,
        groupId: Int,
        name: String,
        studentIds: List<Int>
    ): Boolean {
        // Any failure is reported as false, the same as a response whose success flag is false.
        return try {
            val request = SaveGroupApiRequest(
                action = "save",
                teacherId = teacherId,
                groupId = groupId,
                name = name,
                studentIds = studentIds
            )
            retryRequest {
                api.saveStudentGroupRaw(request)
            }.success
        } catch (e: Exception) {
            Log.e("TeacherAPI", "SaveGroup Error: ${e.message}")
            false
        }
    }

    suspend fun deleteStudentGroupApi(
        teacherId: Int,
        groupId: Int
    ): Boolean {
        return try {
            val request = DeleteGroupApiRequest(
                action = "delete",
                teacherId = teacherId,
                groupId = groupId
            )
            retryRequest {
                api.deleteStudentGroupRaw(request)
            }.success
        } catch (e: Exception) {
            Log.e("TeacherAPI", "DeleteGroup Error: ${e.message}")
            false
        }
    }

    // =========================
    // 🔁 RETRY SYSTEM
    // =========================

    // Retries with a doubling delay; auth, not-found and upgrade-required errors fail at once.
    // The last attempt runs outside the loop so its error reaches the caller.
    private suspend fun <T> retryRequest(
        times: Int = 3,
        initialDelay: Long = 1000,
        block: suspend () -> T
    ): T {
        var currentDelay = initialDelay

        // With the defaults this makes two guarded calls, waiting 1000 ms and then 2000 ms after
        // failures, before the third call. If times is below 1, the loop is skipped and block
        // still runs once.
        repeat(times - 1) { index ->
            try {
                // repeat is inline, so this return leaves retryRequest itself, not just the
                // current iteration.
                return block()
            } catch (e: Exception) {

                if (e is retrofit2.HttpException) {
                    val code = e.code()
                    // Any other HTTP status, and any non-HTTP exception, is retried.
                    if (code == 401 || code == 403 || code == 404 || code == 426) throw e
                }

                Log.w("TeacherAPI", "Retry... (${index + 1}/$times)")
                delay(currentDelay)
                currentDelay *= 2
            }
        }

        return block()
    }
}
