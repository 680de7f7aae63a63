package com.belvevio.belvevio.network

import android.util.Log
import com.belvevio.belvevio.models.AddEffortRequest
import com.belvevio.belvevio.models.AddStudentRequest
import com.belvevio.belvevio.models.ApiResultModel
import com.belvevio.belvevio.models.DeleteEffortRequest
import com.belvevio.belvevio.models.EffortFormData
import com.belvevio.belvevio.models.EffortResultModel
import com.belvevio.belvevio.models.StudentsFormData
import retrofit2.HttpException

// Suspend wrappers that fetch and submit effort and student data through the
// retry helper, logging or translating failures.
class TeacherApiService(private val api: TeacherApi) {

    // ── Effort ────────────────────────────────────────────────────
    suspend fun getEffortData(teacherId: Int): EffortFormData? = try {
        // Any exception that escapes retryRequest turns into null, so callers see no cause; it
        // survives only in the log.
        retryRequest { api.getEffortData(teacherId) }
    } catch (e: Exception) {
        Log.e("TeacherAPI", "EffortData Error: ${e.message}"); null
    }

    suspend fun addEffort(request: AddEffortRequest): EffortResultModel? = try {
        retryRequest { api.addEffortRaw(request) }
    } catch (e: Exception) {
        Log.e("TeacherAPI", "AddEffort Error: ${e.message}"); null
    }

    suspend fun deleteEffort(teacherId: Int, logId: Int): Boolean = try {
        val result: ApiResultModel =
            retryRequest { api.deleteEffortRaw(DeleteEffortRequest(teacherId = teacherId, logId = logId)) }
        result.success
    } catch (e: Exception) {
        // False covers both a server refusal and a thrown failure, and unlike the other calls
        // nothing is logged here.
        false
    }

    // ── Students ──────────────────────────────────────────────────
    suspend fun getStudentsData(teacherId: Int): StudentsFormData? = try {
        retryRequest { api.getStudentsData(teacherId) }
    } catch (e: Exception) {
        Log.e("TeacherAPI", "StudentsData Error: ${e.message}"); null
    }

    /**
     * Returns Pair(success, userMessage).
     * HTTP errors are reported as an authentication problem, any other failure as a network problem.
     */
    suspend fun addStudent(request: AddStudentRequest): Pair<Boolean, String> = try {
        val result: ApiResultModel = retryRequest { api.addStudentRaw(request) }
        if (result.success) true to "✅ دانش‌آموز با موفقیت ثبت شد"
        else {
            // Any other error code, including none, falls to the generic failure message.
            val msg = when (result.error) {
                "duplicate_national_id" -> "⚠️ این کد ملی قبلاً ثبت شده است"
                "empty_fields"          -> "همه فیلدها را کامل کن"
                "forbidden_class"       -> "این کلاس به شما تعلق ندارد"
                else                    -> "خطا در ثبت دانش‌آموز"
            }
            false to msg
        }
    } catch (e: HttpException) {
        // This catch must stay above the general Exception catch; if the order were reversed,
        // every HTTP error would get the network message instead.
        false to "خطای احراز هویت — دوباره وارد شو"
    } catch (e: Exception) {
        false to "خطای شبکه: اینترنت را بررسی کنید"
    }
}
