package com.belvevio.belvevio.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class TeacherApiService(private val api: TeacherApi) {

    suspend fun duplicateExam(
        teacherId: Int,
        sourceExamId: Int,
        newTitle: String,
        newStartTime: String
    ): Pair<Boolean, String> {
        return try {
            val json = JSONObject().apply {
                put("action", "duplicate")
                put("teacher_id", teacherId)
                put("source_exam_id", sourceExamId)
                put("new_title", newTitle)
                put("new_start_time", newStartTime)
            }.toString()

            val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
            val requestBody = json.toRequestBody(mediaType)

            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://school-api.example/api_teacher_exams.php")
                .post(requestBody)
                .build()

            // execute() blocks its thread, so the call runs on the IO dispatcher rather than the
            // caller's.
            val response = withContext(Dispatchers.IO) {
                client.newCall(request).execute()
            }

            // The HTTP status code is never checked; only the parsed body decides the result.
            val bodyString = response.body?.string() ?: ""
            // An empty or non-JSON body makes this throw, so the call returns false with the
            // connection-error text instead of any server message.
            val resultJson = JSONObject(bodyString)

            // A missing or non-boolean "success" field counts as failure.
            val success = resultJson.optBoolean("success", false)
            // The local default text is used only when the response has no "message" key, and it
            // follows the success flag.
            val message = resultJson.optString(
                "message",
                if (success) "آزمون با موفقیت کپی شد" else "خطا در کپی آزمون"
            )

            success to message

        } catch (e: Exception) {
            false to "خطای ارتباط با سرور: ${e.message}"
        }
    }

    suspend fun getPendingAudioAnswers(
        teacherId: Int, examId: Int, studentId: Int
    ): List<PendingAudioAnswer> {
        // Any exception that escapes retryRequest yields an empty list, so callers cannot tell a
        // failed request from having no pending answers.
        return try {
            val response = retryRequest {
                api.getPendingAudioAnswersRaw(
                    teacherId = teacherId,
                    examId = examId,
                    studentId = studentId
                )
            }
            val parsed = response
            parsed.answers ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun submitManualGrade(
        teacherId: Int,
        examId: Int,
        studentId: Int,
        questionId: Int,
        scoreFraction: Float
    ): Boolean {
        // A request failure and a server-side rejection both come back as false.
        return try {
            val response = retryRequest {
                val request = SubmitGradeRequest(
                    teacherId = teacherId,
                    examId = examId,
                    studentId = studentId,
                    questionId = questionId,
                    scoreFraction = scoreFraction
                )
                api.submitManualGradeRaw(request)
            }
            val parsed = response
            parsed.success
        } catch (e: Exception) {
            false
        }
    }

    suspend fun getExamStats(teacherId: Int, examId: Int): List<StudentExamStat> {
        return try {
            val response = retryRequest {
                api.getExamStatsRaw(
                    teacherId = teacherId,
                    examId = examId
                )
            }
            val parsed = response
            parsed.stats ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun getAudioReview(
        teacherId: Int,
        examId: Int,
        studentId: Int
    ): List<ReviewAudioAnswer> {
        return try {
            val response = retryRequest {
                api.getAudioReviewRaw(
                    teacherId = teacherId,
                    examId = examId,
                    studentId = studentId
                )
            }
            val parsed = response
            parsed.answers ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

}
