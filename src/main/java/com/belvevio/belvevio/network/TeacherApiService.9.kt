package com.belvevio.belvevio.network

import android.util.Log
import com.belvevio.belvevio.models.AnalysisFormData
import com.belvevio.belvevio.models.CreateExamRequest
import com.belvevio.belvevio.models.DeleteExamRequest
import com.belvevio.belvevio.models.ExamsFormData
import com.belvevio.belvevio.models.LongtermFormData
import retrofit2.HttpException

class TeacherApiService(private val api: TeacherApi) {

    // ============================================================
    // داده‌های آنالیز، لنگ‌ترم، آزمون
    // ============================================================
    suspend fun getAnalysisData(teacherId: Int, studentId: Int): AnalysisFormData? {
        // Any exception escaping retryRequest is logged and turned into null. The other two
        // getters follow the same rule.
        return try {
            retryRequest { api.getAnalysisData(teacherId, studentId) }
        } catch (e: Exception) { Log.e("TeacherAPI", "AnalysisData Error: ${e.message}"); null }
    }

    suspend fun getLongtermData(teacherId: Int, studentId: Int): LongtermFormData? {
        return try {
            retryRequest { api.getLongtermData(teacherId, studentId) }
        } catch (e: Exception) { Log.e("TeacherAPI", "LongtermData Error: ${e.message}"); null }
    }

    suspend fun getExamsData(teacherId: Int): ExamsFormData? {
        return try {
            retryRequest { api.getExamsData(teacherId) }
        } catch (e: Exception) { Log.e("TeacherAPI", "ExamsData Error: ${e.message}"); null }
    }

    // ساخت آزمون جدید
    suspend fun createExam(request: CreateExamRequest): Pair<Boolean, String> {
        return try {
            val r = retryRequest { api.createExamRaw(request) }
            // success is nullable, so a missing value counts as failure. Only the error code
            // "empty_fields" gets its own message.
            if (r.success == true)
                true  to "✅ آزمون با موفقیت ایجاد شد — حالا سوالات را اضافه کن"
            else
                false to if (r.error == "empty_fields") "درس و عنوان آزمون را کامل کن" else "خطا در ساخت آزمون"
        } catch (e: HttpException) {
            // HttpException must stay caught before Exception. It is a subclass, so reversing the
            // order would report server errors as network errors.
            false to "خطای سرور (کد ${e.code()})"
        } catch (e: Exception) {
            false to "خطای شبکه: اینترنت را بررسی کنید"
        }
    }

    // حذف آزمون
    suspend fun deleteExam(teacherId: Int, examId: Int): Boolean {
        // Any exception, HTTP errors included, maps to false, as does a null success. Callers
        // cannot tell why a delete failed.
        return try {
            retryRequest {
                api.deleteExamRaw(
                    DeleteExamRequest(teacherUserId = teacherId, examId = examId)
                )
            }.success == true
        } catch (_: Exception) { false }
    }

}
