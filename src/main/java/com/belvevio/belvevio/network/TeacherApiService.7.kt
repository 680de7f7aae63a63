package com.belvevio.belvevio.network

import android.util.Log
import com.belvevio.belvevio.models.AddSubjectRequest
import com.belvevio.belvevio.models.ApiResultModel
import com.belvevio.belvevio.models.DeleteSubjectRequest
import com.belvevio.belvevio.models.LeaderboardFormData
import com.belvevio.belvevio.models.SubjectsFormData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

// This part of TeacherApiService covers the subject, leaderboard and announcement
// requests, each wrapped in a retry and mapped to a result for the caller.
// Members used here but declared elsewhere in the class:
//   private val api: TeacherApi
//   suspend fun <T> retryRequest(times: Int = ..., delay: Long = ..., block: suspend () -> T): T
//   (called here with its default times and delay)
class TeacherApiService {

    companion object {
        private const val TAG = "TeacherAPI"
    }

    // ── SUBJECTS ─────────────────────────────────────────
    suspend fun getSubjectsData(teacherId: Int): SubjectsFormData? {
        // Any exception that leaves retryRequest becomes null, so callers cannot tell a failed
        // request from an empty result.
        return try {
            retryRequest { api.getSubjectsData(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "SubjectsData Error: ${e.message}")
            null
        }
    }

    suspend fun addSubject(request: AddSubjectRequest): Pair<Boolean, String> {
        return try {
            val res: ApiResultModel = retryRequest { api.addSubjectRaw(request) }
            // A known error code gets its own message, and any other or null code gets the generic
            // one, so new server codes need a branch here.
            if (res.success) Pair(true, "✅ درس با موفقیت ثبت شد")
            else Pair(false, when (res.error) {
                "empty_fields" -> "نام درس و کلاس را انتخاب کن"
                "duplicate"    -> "❌ این درس قبلاً برای این کلاس ثبت شده است"
                else           -> "خطا در ثبت درس"
            })
        } catch (e: HttpException) {
            // HttpException must stay caught before Exception because it is a subclass; swapped,
            // server status codes would show the network message instead.
            Pair(false, "خطای سرور (کد ${e.code()})")
        } catch (e: Exception) {
            Pair(false, "خطای شبکه: اینترنت را بررسی کنید")
        }
    }

    suspend fun deleteSubject(request: DeleteSubjectRequest): Pair<Boolean, String> {
        return try {
            val res: ApiResultModel = retryRequest { api.deleteSubjectRaw(request) }
            if (res.success) Pair(true, "✅ درس با موفقیت حذف شد")
            else Pair(false, when (res.error) {
                "has_grades" -> "🔒 برای این درس نمره ثبت شده و قابل حذف نیست"
                else         -> "خطا در حذف درس"
            })
        } catch (e: Exception) {
            // Every failure, including an HTTP error status, ends in this one network message.
            Pair(false, "خطای شبکه")
        }
    }

    // ── LEADERBOARD ──────────────────────────────────────
    suspend fun getLeaderboardData(teacherId: Int): LeaderboardFormData? {
        return try {
            retryRequest { api.getLeaderboardData(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "LeaderboardData Error: ${e.message}")
            null
        }
    }

    // ── ANNOUNCEMENTS ────────────────────────────────────
    private fun plainText(value: String): RequestBody = value.toRequestBody("text/plain".toMediaTypeOrNull())

    suspend fun deleteAnnouncement(teacherId: Int, msgId: Int): Boolean {
        return try {
            retryRequest {
                api.deleteAnnouncementRaw(
                    action    = "delete",
                    teacherId = teacherId,
                    id        = msgId
                )
            }.success
        } catch (e: Exception) {
            false
        }
    }

}
