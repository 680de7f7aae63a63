package com.belvevio.belvevio.network

import android.util.Log
import com.belvevio.belvevio.models.AddParentInteractionRequest
import com.belvevio.belvevio.models.ApiResultModel
import com.belvevio.belvevio.models.DeleteNegativeRequest
import com.belvevio.belvevio.models.MessagesFormData
import com.belvevio.belvevio.models.ParentsFormData
import retrofit2.HttpException

/**
 * Wraps TeacherApi calls so that failures come back as values (false, null or a failure pair)
 * instead of exceptions.
 */
class TeacherApiService(private val api: TeacherApi) {

    // ── Delete Negative ───────────────────────────────────────────────────────
    suspend fun deleteNegative(teacherId: Int, recordId: Int): Boolean {
        // Whatever retryRequest finally throws becomes false, the same as a refusal from the
        // server, so callers cannot tell the two apart.
        return try {
            val model: ApiResultModel = retryRequest {
                api.deleteNegativeRaw(
                    DeleteNegativeRequest(teacherId = teacherId, recordId = recordId)
                )
            }
            model.success
        } catch (e: Exception) { false }
    }
    //parents form data -----------------------
    suspend fun getParentsData(teacherId: Int): ParentsFormData? {
        // A null result means the request failed; the cause is only logged.
        return try {
            retryRequest { api.getParentsData(teacherId) }
        } catch (e: Exception) {
            Log.e("TeacherAPI", "ParentsData Error: ${e.message}")
            null
        }
    }
    suspend fun addParentInteraction(
        request: AddParentInteractionRequest
    ): Pair<Boolean, String> {
        return try {
            val model: ApiResultModel = retryRequest { api.addParentRaw(request) }
            if (model.success) Pair(true, "✅ تعامل با اولیا با موفقیت ثبت شد")
            else {
                // Unknown or missing error codes fall back to the generic message.
                val msg = when (model.error) {
                    "empty_fields" -> "دانش‌آموز و متن را کامل کن"
                    "invalid_type"  -> "نوع رویداد نامعتبر است"
                    else            -> "خطا در ثبت"
                }
                Pair(false, msg)
            }
        } catch (e: HttpException) {
            // HTTP errors are reported as an authentication problem
            Pair(false, "خطای احراز هویت — دوباره وارد شو")
        } catch (e: Exception) {
            // This clause must stay after the HttpException clause, which would otherwise be
            // caught here. Every other failure is shown as a network problem.
            Pair(false, "خطای شبکه: اینترنت را بررسی کنید")
        }
    }
    suspend fun getMessagesData(teacherId: Int): MessagesFormData? {
        return try {
            retryRequest { api.getMessagesData(teacherId) }
        } catch (e: Exception) {
            Log.e("TeacherAPI", "MessagesData Error: ${e.message}")
            null
        }
    }


}
