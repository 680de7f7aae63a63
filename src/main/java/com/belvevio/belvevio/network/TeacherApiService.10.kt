package com.belvevio.belvevio.network

import android.util.Log
import com.belvevio.belvevio.models.AddExamQuestionRequest
import com.belvevio.belvevio.models.DeleteExamQuestionRequest
import com.belvevio.belvevio.models.ExamQuestionsFormData
import com.belvevio.belvevio.models.ExamResultsFormData
import retrofit2.HttpException

class TeacherApiService(private val api: TeacherApi) {

    // ══════════════════════════════════
    //  ExamQuestions
    // ══════════════════════════════════

    suspend fun getExamQuestionsData(teacherId: Int, examId: Int): ExamQuestionsFormData? = try {
        // Any failure becomes null, so callers only learn the cause from the log.
        retryRequest { api.getExamQuestionsData(teacherId, examId) }
    } catch (e: Exception) {
        Log.e("TeacherAPI", "ExamQuestions Error: ${e.message}")
        null
    }

    /**
     * افزودن سوال جدید به آزمون.
     * خروجی اول = success، خروجی دوم = پیغام فارسی برای نمایش به معلم.
     */
    suspend fun addExamQuestion(request: AddExamQuestionRequest): Pair<Boolean, String> = try {
        // HttpException is caught before the general Exception handler so the server's status code
        // reaches the message. Reversing the order would swallow it as a network error.
        val res = retryRequest { api.addExamQuestionRaw(request) }
        if (res.success) true to "✅ سوال با موفقیت اضافه شد"
        else {
            // Unknown or null error codes fall back to the generic message.
            val msg = when (res.error) {
                "empty_fields"   -> "متن سوال و فیلدهای مربوط به نوع سوال را کامل کن"
                "invalid_type"   -> "نوع سوال نامعتبر است"
                "forbidden_exam" -> "این آزمون به شما تعلق ندارد"
                "db_error"       -> "خطای پایگاه داده — دوباره تلاش کن"
                else             -> "خطا در افزودن سوال"
            }
            false to msg
        }
    } catch (e: HttpException) { false to "خطای سرور (کد ${e.code()})" }
    catch (e: Exception)       { false to "خطای شبکه: اینترنت را بررسی کنید" }

    /**
     * حذف سوال از آزمون. true = موفق.
     */
    suspend fun deleteExamQuestion(teacherId: Int, questionId: Int): Boolean = try {
        // A server refusal and any thrown exception both yield false, so callers cannot tell them
        // apart.
        retryRequest {
            api.deleteExamQuestionRaw(DeleteExamQuestionRequest(teacherId = teacherId, questionId = questionId))
        }.success
    } catch (e: Exception) {
        false
    }

    // ══════════════════════════════════
    //  ExamResults
    // ══════════════════════════════════

    suspend fun getExamResultsData(teacherId: Int, examId: Int): ExamResultsFormData? = try {
        retryRequest { api.getExamResultsData(teacherId, examId) }
    } catch (e: Exception) {
        Log.e("TeacherAPI", "ExamResults Error: ${e.message}")
        null
    }

}
