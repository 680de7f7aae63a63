package com.belvevio.belvevio.network

import android.util.Log
import com.belvevio.belvevio.models.ApiResultModel
import com.belvevio.belvevio.models.DeletePacingRequest
import com.belvevio.belvevio.models.PacingFormData
import com.belvevio.belvevio.models.SavePacingRequest
import com.belvevio.belvevio.models.ScheduleFormData
import retrofit2.HttpException

/**
 * Wraps TeacherApi so each call reports failure as a value (null, false or a message pair) rather
 * than throwing.
 */
class TeacherApiService(private val api: TeacherApi) {

    // ── Fetch pacing data — auto-retries ────────────────────────────────
    suspend fun getPacingData(teacherId: Int): PacingFormData? =
        try {
            retryRequest { api.getPacingData(teacherId) }
        } catch (e: Exception) {
            Log.e("TeacherAPI", "PacingData Error: ${e.message}")
            // Null means any failure; the cause goes only to the log.
            null
        }

    // ── Save pacing — Returns (Success, Message) ────────────────────────
    suspend fun savePacing(request: SavePacingRequest): Pair<Boolean, String> {
        return try {
            val body: ApiResultModel = retryRequest { api.savePacingRaw(request) }
            if (body.success) {
                val msg = when {
                    // A positive pacing_id means an existing record was edited; zero or below
                    // counts as a new save.
                    request.pacing_id > 0 -> "🔄 بودجه‌بندی به‌روزرسانی شد"
                    else -> "✅ بودجه‌بندی ذخیره شد"
                }
                Pair(true, msg)
            } else {
                // An unknown or absent error code falls through to the generic save message.
                val errorMsg = when (body.error) {
                    "overlap"          -> "❌ بازه صفحات با بودجه‌بندی قبلی تداخل دارد"
                    "invalid_range"    -> "⚠️ «تا صفحه» نمی‌تواند کوچک‌تر از «از صفحه» باشد"
                    "empty_fields"     -> "درس، ماه و بازه را کامل کن"
                    "duplicate_period" -> "❌ برای این درس در این بازه زمانی قبلاً بودجه‌بندی ثبت شده"
                    else               -> "خطا در ذخیره بودجه‌بندی"
                }
                Pair(false, errorMsg)
            }
        } catch (e: HttpException) {
            Pair(false, "خطای سرور (کد ${e.code()})")
        } catch (e: Exception) {
            Pair(false, "خطای شبکه: اینترنت را بررسی کنید")
        }
    }

    // ── Delete pacing — Returns Success Boolean ─────────────────────────
    suspend fun deletePacing(teacherId: Int, pacingId: Int): Boolean =
        try {
            val r = retryRequest {
                api.deletePacingRaw(DeletePacingRequest(teacher_id = teacherId, pacing_id = pacingId))
            }
            // false covers both a server refusal and a thrown failure; callers cannot tell them
            // apart.
            r.success
        } catch (e: Exception) {
            false
        }

    // ── Fetch schedule data — auto-retries ──────────────────────────────
    suspend fun getScheduleData(teacherId: Int): ScheduleFormData? =
        try {
            retryRequest { api.getScheduleData(teacherId) }
        } catch (e: Exception) {
            Log.e("TeacherAPI", "ScheduleData Error: ${e.message}")
            null
        }

}
