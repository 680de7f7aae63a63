package com.belvevio.belvevio.network

import com.belvevio.belvevio.models.AddScheduleRequest
import com.belvevio.belvevio.models.DeleteScheduleRequest
import com.belvevio.belvevio.models.TeacherRegisterRequest
import com.belvevio.belvevio.models.TeacherRegisterResponse
import retrofit2.HttpException

class TeacherApiService(private val api: TeacherApi) {

    suspend fun addSchedule(request: AddScheduleRequest): Pair<Boolean, String> {
        return try {
            val res = retryRequest { api.addScheduleRaw(request) }
            if (res.success) {
                true to "✅ برنامه کلاسی جدید با موفقیت ثبت شد"
            } else {
                // Unknown or null error codes fall through to the generic message.
                val msg = when (res.error) {
                    "empty_fields" -> "روز، زنگ و درس را انتخاب کن"
                    "schedule_exists" -> "❌ برای این روز و این زنگ قبلاً درس ثبت شده!"
                    else -> "خطا در ثبت برنامه"
                }
                false to msg
            }
        } catch (e: HttpException) {
            false to "خطای سرور (کد ${e.code()})"
        } catch (e: Exception) {
            false to "خطای شبکه: اینترنت را بررسی کنید"
        }
    }

    suspend fun deleteSchedule(teacherId: Int, scheduleId: Int): Boolean {
        // Any exception yields false, the same result as a server refusal.
        return try { retryRequest { api.deleteScheduleRaw(DeleteScheduleRequest(teacherId = teacherId, scheduleId = scheduleId)) }.success } catch (e: Exception) { false }
    }
    suspend fun register(teacherName: String, username: String, password: String, schoolName: String, gradeLevel: String, classSuffix: String, licenseCode: String): Pair<TeacherRegisterResponse?, String?> {
        return try {
            // A blank class suffix is sent as null rather than as an empty string.
            Pair(retryRequest { api.register(TeacherRegisterRequest(teacherName, username, password, schoolName, gradeLevel, classSuffix.ifBlank { null }, licenseCode)) }, null)
        } catch (e: Exception) {
            // HTTP status codes are checked first. Only other failures are matched by text in the
            // exception message, and anything unmatched shows its localized message.
            val errorMsg = when {
                e is retrofit2.HttpException && e.code() == 400 -> "لطفاً تمامی فیلدهای الزامی (از جمله کد لایسنس) را پر کنید"
                e is retrofit2.HttpException && e.code() == 403 -> "کد لایسنس وارد شده نامعتبر است یا قبلاً استفاده شده است"
                e is retrofit2.HttpException && e.code() == 409 -> "این نام کاربری از قبل وجود دارد. نام دیگری انتخاب کنید"
                e.message?.contains("Unable to resolve host") == true -> "خطای اینترنت: اتصال را بررسی کنید"
                e.message?.contains("CLEARTEXT") == true -> "خطای امنیتی اتصال"
                e.message?.contains("timeout") == true -> "سرور پاسخ نمی\u200cدهد"
                else -> "خطای سرور: ${e.localizedMessage}"
            }
            null to errorMsg
        }
    }

    suspend fun triggerDailyBackup(teacherId: Int) {
        try {
            // This runs once, without retryRequest, and the caller is never told whether it
            // failed.
            api.triggerBackupRaw(teacherId)
        } catch (e: Exception) {
            // Failures are ignored
        }
    }
}
