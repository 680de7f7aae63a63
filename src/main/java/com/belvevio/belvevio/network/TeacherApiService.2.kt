package com.belvevio.belvevio.network

import android.util.Log
import com.belvevio.belvevio.models.AbsenceFormData
import com.belvevio.belvevio.models.AddAbsenceRequest
import com.belvevio.belvevio.models.AddTopicRequest
import com.belvevio.belvevio.models.ApiResultModel
import com.belvevio.belvevio.models.DeleteAbsenceRequest
import com.belvevio.belvevio.models.DeleteGradeRequest
import com.belvevio.belvevio.models.TopicResultModel
import retrofit2.HttpException

class TeacherApiService(private val api: TeacherApi) {

    // ─── حذف نمره ────────────────────────────────────────────────
    suspend fun deleteGrade(teacherId: Int, gradeId: Int): Boolean {
        // Network failures and server refusals both come back as false, so callers cannot tell
        // them apart.
        return try {
            val result: ApiResultModel = retryRequest {
                api.deleteGradeRaw(DeleteGradeRequest(teacherId = teacherId, gradeId = gradeId))
            }
            result.success
        } catch (e: Exception) { false }
    }

    // ─── افزودن موضوع تدریس ──────────────────────────────────────
    suspend fun addTopic(teacherId: Int, subjectId: Int, name: String): Pair<TopicResultModel?, String?> {
        return try {
            val result: TopicResultModel = retryRequest {
                api.addTopicRaw(AddTopicRequest(teacherId = teacherId, subjectId = subjectId, topicName = name))
            }
            // Exactly one side of the pair is non-null: the result on success, the message on
            // failure.
            Pair(result, null)
        } catch (e: Exception) {
            Pair(null, "خطای شبکه")
        }
    }

    // ─── دریافت فرم غیبت ─────────────────────────────────────────
    suspend fun getAbsencesData(teacherId: Int): AbsenceFormData? {
        return try {
            retryRequest { api.getAbsencesData(teacherId) }
        } catch (e: Exception) {
            // The failure is logged and returned as null rather than thrown.
            Log.e("TeacherAPI", "AbsencesData Error: ${e.message}")
            null
        }
    }

    // ─── ثبت غیبت ────────────────────────────────────────────────
    suspend fun addAbsence(request: AddAbsenceRequest): Pair<Boolean, String> {
        return try {
            val result: ApiResultModel = retryRequest { api.addAbsenceRaw(request) }
            if (result.success) {
                Pair(true, "✅ غیبت با موفقیت ثبت شد")
            } else {
                // A null or unrecognised error code falls through to the generic failure text.
                val msg = when (result.error) {
                    "empty_fields" -> "دانش‌آموز را انتخاب کن"
                    "duplicate" -> "⚠️ برای این دانش‌آموز در این تاریخ قبلاً غیبت ثبت شده"
                    else -> "خطا در ثبت غیبت"
                }
                Pair(false, msg)
            }
        } catch (e: HttpException) {
            Pair(false, "خطای احراز هویت — از برنامه خارج و دوباره وارد شو")
        } catch (e: Exception) {
            Pair(false, "خطای شبکه: اینترنت را بررسی کنید")
        }
    }

    // ─── حذف غیبت ────────────────────────────────────────────────
    suspend fun deleteAbsence(teacherId: Int, absenceId: Int): Boolean {
        return try {
            val result: ApiResultModel = retryRequest {
                api.deleteAbsenceRaw(DeleteAbsenceRequest(teacherId = teacherId, absenceId = absenceId))
            }
            result.success
        } catch (e: Exception) { false }
    }

}
