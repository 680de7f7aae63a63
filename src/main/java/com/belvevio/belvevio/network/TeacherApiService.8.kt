package com.belvevio.belvevio.network

import android.util.Log
import com.belvevio.belvevio.models.ClassChartsFormData
import com.belvevio.belvevio.models.ConfirmMeetingRequest
import com.belvevio.belvevio.models.DeleteParentRequest
import com.belvevio.belvevio.models.ReportCardsFormData
import com.belvevio.belvevio.models.WarningsFormData

/**
 * Every call goes through retryRequest and catches whatever it finally throws, so callers get a
 * failure value, never an exception.
 */
class TeacherApiService {

    private val api: TeacherApi

    suspend fun confirmMeeting(teacherId: Int, recordId: Int): Pair<Boolean, String> {
        return try {
            val res = retryRequest {
                api.confirmMeetingRaw(ConfirmMeetingRequest(
                    teacherId = teacherId,
                    recordId = recordId
                ))
            }
            if (res.success) Pair(true, "✅ وضعیت به «دیدار انجام شد» تغییر یافت")
            else Pair(false, "خطا در تایید دیدار")
        } catch (e: Exception) {
            // A thrown exception gets its own message, separate from a reply with success false,
            // so users can tell a network failure from a rejection.
            Pair(false, "خطای شبکه")
        }
    }

    suspend fun deleteParentInteraction(teacherId: Int, recordId: Int): Boolean {
        return try {
            val res = retryRequest {
                api.deleteParentRaw(DeleteParentRequest(
                    teacherId = teacherId,
                    recordId = recordId
                ))
            }
            res.success
        } catch (e: Exception) {
            // A rejected delete and an exception both give false, and neither is logged.
            false
        }
    }

    suspend fun getWarningsData(teacherId: Int): WarningsFormData? {
        return try {
            // Null means the fetch failed; the cause is logged under TeacherAPI.
            retryRequest { api.getWarningsData(teacherId) }
        } catch (e: Exception) {
            Log.e("TeacherAPI", "WarningsData Error: ${e.message}")
            null
        }
    }

    suspend fun getReportCardsData(teacherId: Int): ReportCardsFormData? {
        return try {
            retryRequest { api.getReportCardsData(teacherId) }
        } catch (e: Exception) {
            Log.e("TeacherAPI", "ReportCardsData Error: ${e.message}")
            null
        }
    }

    suspend fun getClassChartsData(teacherId: Int): ClassChartsFormData? {
        return try {
            retryRequest { api.getClassChartsData(teacherId) }
        } catch (e: Exception) {
            Log.e("TeacherAPI", "ClassChartsData Error: ${e.message}")
            null
        }
    }

}
