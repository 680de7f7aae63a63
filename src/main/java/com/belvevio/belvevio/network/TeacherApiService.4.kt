package com.belvevio.belvevio.network

import android.util.Log
import com.belvevio.belvevio.models.AddNegativeRequest
import com.belvevio.belvevio.models.ApiResultModel
import com.belvevio.belvevio.models.ChangePasswordRequest
import com.belvevio.belvevio.models.DeleteStudentRequest
import com.belvevio.belvevio.models.NegativeFormData
import retrofit2.HttpException

/**
 * Each write call returns a Pair of a success flag and a Persian message ready to show. Only the
 * error codes listed in each when get specific text; any other code gets a generic failure
 * message.
 */
class TeacherApiService(
    private val api: TeacherApi
) {

    /**
     * Delete a student.
     * Server rejects if the student still has records ("has_records").
     */
    suspend fun deleteStudent(request: DeleteStudentRequest): Pair<Boolean, String> {
        // Any exception thrown while sending or reading the response is reported as a network
        // error, not only connectivity problems.
        return try {
            val response = retryRequest { api.deleteStudentRaw(request) }
            if (response.success) {
                Pair(true, "✅ دانش‌آموز با موفقیت حذف شد")
            } else {
                val msg = when (response.error) {
                    "has_records" -> "⛔ این دانش‌آموز سابقه تحصیلی دارد — ابتدا سوابق او را پاک کن"
                    else -> "خطا در حذف"
                }
                Pair(false, msg)
            }
        } catch (e: Exception) {
            Pair(false, "خطای شبکه")
        }
    }

    suspend fun changePassword(request: ChangePasswordRequest): Pair<Boolean, String> {
        return try {
            val response = retryRequest { api.changePasswordRaw(request) }
            if (response.success) {
                Pair(true, "✅ رمز عبور با موفقیت تغییر کرد")
            } else {
                val msg = when (response.error) {
                    "empty_fields" -> "رمز جدید را وارد کن"
                    else -> "خطا در تغییر رمز"
                }
                Pair(false, msg)
            }
        } catch (e: Exception) {
            Pair(false, "خطای شبکه")
        }
    }

    /**
     * Returns null on any failure after logging it, so callers must treat null as a failed load.
     */
    suspend fun getNegativeData(teacherId: Int): NegativeFormData? {
        return try {
            retryRequest { api.getNegativeData(teacherId) }
        } catch (e: Exception) {
            Log.e("TeacherAPI", "NegativeData Error: ${e.message}")
            null
        }
    }

    /**
     * Record a negative-score note.
     * An HTTP error is reported as an authentication failure.
     */
    suspend fun addNegative(request: AddNegativeRequest): Pair<Boolean, String> {
        return try {
            val response = retryRequest { api.addNegativeRaw(request) }
            if (response.success) {
                Pair(true, "✅ نمره منفی با موفقیت ثبت شد (-۱ امتیاز)")
            } else {
                val msg = when (response.error) {
                    "empty_fields" -> "دانش‌آموز و دلیل را کامل کن"
                    "forbidden_student" -> "این دانش‌آموز به کلاس‌های شما تعلق ندارد"
                    else -> "خطا در ثبت نمره منفی"
                }
                Pair(false, msg)
            }
        } catch (e: HttpException) {
            Pair(false, "خطای احراز هویت — دوباره وارد شو")
        } catch (e: Exception) {
            Pair(false, "خطای شبکه: اینترنت را بررسی کنید")
        }
    }

}
