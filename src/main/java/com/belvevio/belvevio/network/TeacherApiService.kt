/*
 * Wraps the Retrofit TeacherApi in suspend methods that turn every outcome into a plain value:
 * nullable form data for fetches, a Boolean for deletes, and a (Boolean, message) or (result,
 * message) pair for writes, with server error codes mapped to Persian messages. The only state is
 * the api proxy, which is built once in init on one OkHttpClient with 60-second timeouts and a
 * base URL taken from a system property. Almost every call goes through retryRequest, which makes
 * up to three attempts with doubling pauses and fails at once on 401, 403, 404 and 426.
 * triggerDailyBackup calls the api directly with no retry. duplicateExam skips both the proxy and
 * the retry and posts raw JSON through its own OkHttp client.
 */
package com.belvevio.belvevio.network

import android.util.Log
import com.belvevio.belvevio.models.AbsenceFormData
import com.belvevio.belvevio.models.AddAbsenceRequest
import com.belvevio.belvevio.models.AddEffortRequest
import com.belvevio.belvevio.models.AddExamQuestionRequest
import com.belvevio.belvevio.models.AddGradeRequest
import com.belvevio.belvevio.models.AddNegativeRequest
import com.belvevio.belvevio.models.AddParentInteractionRequest
import com.belvevio.belvevio.models.AddScheduleRequest
import com.belvevio.belvevio.models.AddStudentRequest
import com.belvevio.belvevio.models.AddSubjectRequest
import com.belvevio.belvevio.models.AddTopicRequest
import com.belvevio.belvevio.models.AnalysisFormData
import com.belvevio.belvevio.models.ApiResultModel
import com.belvevio.belvevio.models.ChangePasswordRequest
import com.belvevio.belvevio.models.ClassChartsFormData
import com.belvevio.belvevio.models.ConfirmMeetingRequest
import com.belvevio.belvevio.models.CreateExamRequest
import com.belvevio.belvevio.models.DeleteAbsenceRequest
import com.belvevio.belvevio.models.DeleteEffortRequest
import com.belvevio.belvevio.models.DeleteExamQuestionRequest
import com.belvevio.belvevio.models.DeleteExamRequest
import com.belvevio.belvevio.models.DeleteGradeRequest
import com.belvevio.belvevio.models.DeleteNegativeRequest
import com.belvevio.belvevio.models.DeletePacingRequest
import com.belvevio.belvevio.models.DeleteParentRequest
import com.belvevio.belvevio.models.DeleteScheduleRequest
import com.belvevio.belvevio.models.DeleteStudentRequest
import com.belvevio.belvevio.models.DeleteSubjectRequest
import com.belvevio.belvevio.models.EffortFormData
import com.belvevio.belvevio.models.EffortResultModel
import com.belvevio.belvevio.models.ExamQuestionsFormData
import com.belvevio.belvevio.models.ExamResultsFormData
import com.belvevio.belvevio.models.ExamsFormData
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.LeaderboardFormData
import com.belvevio.belvevio.models.LongtermFormData
import com.belvevio.belvevio.models.MaterialsFormData
import com.belvevio.belvevio.models.MessagesFormData
import com.belvevio.belvevio.models.NegativeFormData
import com.belvevio.belvevio.models.PacingFormData
import com.belvevio.belvevio.models.ParentsFormData
import com.belvevio.belvevio.models.ReportCardsFormData
import com.belvevio.belvevio.models.SavePacingRequest
import com.belvevio.belvevio.models.ScheduleFormData
import com.belvevio.belvevio.models.SmartGrowthFormData
import com.belvevio.belvevio.models.StudentsFormData
import com.belvevio.belvevio.models.SubjectsFormData
import com.belvevio.belvevio.models.TeacherDashboardResponse
import com.belvevio.belvevio.models.TeacherLoginRequest
import com.belvevio.belvevio.models.TeacherRegisterRequest
import com.belvevio.belvevio.models.TeacherRegisterResponse
import com.belvevio.belvevio.models.TeacherResponse
import com.belvevio.belvevio.models.TopicResultModel
import com.belvevio.belvevio.models.WarningsFormData
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Besides the companion constants, the only field is the api proxy, set once in init and never
 * reassigned. Methods share nothing else between calls and need no particular calling order.
 */
class TeacherApiService {

    /**
     * Retrofit proxy used by every method except duplicateExam, which builds its own HTTP request.
     */
    private val api: TeacherApi

    init {
        // This client is shared by all Retrofit calls. Connect, read and write each allow 60
        // seconds, so a slow endpoint can hold the caller for several multiples of that across
        // retryRequest's attempts and pauses.
        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60,    TimeUnit.SECONDS)
            .writeTimeout(60,   TimeUnit.SECONDS)
            .build()

        // The base URL is read from the school.portal.url system property once, at construction,
        // so setting the property later does not affect this instance. Retrofit rejects a base URL
        // whose path does not end in '/', so the property must keep the trailing slash. Gson turns
        // the JSON bodies into the model classes.
        api = Retrofit.Builder()
            .baseUrl(System.getProperty(PORTAL_URL_PROPERTY, "https://school-portal.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TeacherApi::class.java)
    }

    // ── Login ────────────────────────────────────────────────────────
    suspend fun login(username: String, password: String): Pair<TeacherResponse?, String?> {
        // Exactly one side of the pair is non-null: the TeacherResponse on success, or a message
        // for the user on any failure.
        return try {
            val response = retryRequest {
                // app_version_code is sent as a fixed value with every login request.
                api.login(
                    TeacherLoginRequest(
                        username = username,
                        password = password,
                        app_version_code = 6
                    )
                )
            }
            // A successful parse is returned as is. Any status or field checks on the
            // TeacherResponse are left to the caller.
            Pair(response, null)
        } catch (e: Exception) {
            // The checks run in order: HTTP status codes first, then substrings of the exception
            // message for transport problems (host lookup, cleartext policy, timeout). Anything
            // else shows the exception's localized text.
            val message = when {
                // retryRequest never retries 426, so this branch is reached after a single
                // attempt. The result is a marker and the update URL joined by '|'. For example,
                // an error body of {"update_url":"x"} gives "force_update_required|x", and an
                // empty or non-JSON body gives "force_update_required|".
                e is HttpException && e.code() == 426 -> {
                    // string() consumes the OkHttp error body, so it can be read only once. A null
                    // body becomes an empty string, and JSONObject("") then throws, which the
                    // inner catch turns into an empty URL.
                    val body = e.response()?.errorBody()?.string() ?: ""
                    val updateUrl = try {
                        // optString returns the fallback "" when the key is missing, so a valid
                        // JSON body without update_url also gives an empty URL part.
                        JSONObject(body).optString("update_url", "")
                    } catch (ex: Exception) { "" }
                    // Marker and update URL, separated by '|'
                    "force_update_required|$updateUrl"
                }
                // 400 is not in retryRequest's fail-fast list, so this branch is reached only
                // after all three attempts and both pauses.
                e is HttpException && e.code() == 400 ->
                    "نام کاربری و رمز عبور را وارد کنید"
                // 401 and 403 are fail-fast codes, so these messages appear after a single attempt
                // with no waiting.
                e is HttpException && e.code() == 401 ->
                    "نام کاربری یا رمز عبور اشتباه است"
                e is HttpException && e.code() == 403 ->
                    "حساب شما منقضی شده است — لایسنس را تمدید کنید"
                // These substring checks depend on the exact text of the exception message. A
                // message that contains the host-resolution phrase maps to the connectivity
                // message.
                e.message?.contains("Unable to resolve host") == true ->
                    "خطای اینترنت: اتصال را بررسی کنید"
                e.message?.contains("CLEARTEXT") == true -> "خطای امنیتی اتصال"
                // contains is case-sensitive, so "timeout" matches but a message with only
                // "Timeout" falls to the generic branch.
                e.message?.contains("timeout") == true -> "سرور پاسخ نمی\u200cدهد"
                else -> "خطای سرور: ${e.localizedMessage}"
            }
            // Every failure path gives (null, message). That includes HTTP codes not listed above,
            // such as 500, which land in the generic branch; Retrofit's HttpException text there
            // starts with "HTTP 500".
            Pair(null, message)
        }
    }

    // ── Dashboard ────────────────────────────────────────────────────
    suspend fun getDashboard(teacherId: Int): TeacherDashboardResponse? {
        // Any exception still left after retryRequest is logged under TAG and turned into null. A
        // server error, a parse error and a network error therefore all look the same to the
        // caller.
        return try {
            retryRequest { api.getDashboard(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "Dashboard Error: ${e.message}")
            null
        }
    }

    // ── Grade form data ──────────────────────────────────────────────
    suspend fun getGradesData(teacherId: Int): GradeFormData? {
        return try {
            retryRequest { api.getGradesData(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "GradesData Error: ${e.message}")
            null
        }
    }

    // ── Add Grade ────────────────────────────────────────────────────
    suspend fun addGrade(request: AddGradeRequest): Pair<Boolean, String> {
        return try {
            // A body that parses with success false is a business rejection, mapped from its error
            // code. Only thrown exceptions reach the catch clauses below.
            val r = retryRequest { api.addGradeRaw(request) }
            if (r.success) Pair(true, "✅ نمره با موفقیت ثبت شد")
            else {
                // Error codes not listed here, and a null error, fall to the generic grade-failure
                // message.
                val msg = when (r.error) {
                    "empty_fields"      -> "فیلدهای الزامی را کامل کن"
                    "invalid_teacher"   -> "خطای احراز هویت — دوباره وارد شو"
                    "forbidden_subject" -> "این درس به شما تعلق ندارد"
                    else                -> "خطا در ثبت نمره"
                }
                Pair(false, msg)
            }
        } catch (e: HttpException) {
            // An HttpException here was either fail-fast (401, 403, 404, 426) after one attempt,
            // or another status after three attempts. 400 gets the sign-in-again text. Every other
            // code is shown by number, so 500 gives the server-error text with (500).
            val msg = when (e.code()) {
                400  -> "خطای احراز هویت — از اپ خارج و دوباره وارد شو"
                else -> "خطای سرور (${e.code()})"
            }
            Pair(false, msg)
        } catch (e: Exception) {
            // This clause must stay after the HttpException one, or it would take HTTP errors too.
            // Everything else gets the network message, including a body Gson cannot convert.
            Pair(false, "خطای شبکه: اینترنت را بررسی کنید")
        }
    }

    // ─── حذف نمره ────────────────────────────────────────────────
    suspend fun deleteGrade(teacherId: Int, gradeId: Int): Boolean {
        return try {
            // Only the success flag comes back. The server's error code is dropped, and any
            // exception also gives false, so the caller cannot tell why a delete failed.
            val result: ApiResultModel = retryRequest {
                api.deleteGradeRaw(DeleteGradeRequest(teacher_id = teacherId, grade_id = gradeId))
            }
            result.success
        } catch (e: Exception) { false }
    }

    // ─── افزودن موضوع تدریس ──────────────────────────────────────
    suspend fun addTopic(teacherId: Int, subjectId: Int, name: String): Pair<TopicResultModel?, String?> {
        return try {
            // The parsed TopicResultModel is returned without further inspection. Only an
            // exception produces the (null, message) form.
            val result: TopicResultModel = retryRequest {
                api.addTopicRaw(AddTopicRequest(teacher_id = teacherId, subject_id = subjectId, topic_name = name))
            }
            Pair(result, null)
        } catch (e: Exception) {
            // All failures, HTTP or transport, share one short network message.
            Pair(null, "خطای شبکه")
        }
    }

    // ─── دریافت فرم غیبت ─────────────────────────────────────────
    suspend fun getAbsencesData(teacherId: Int): AbsenceFormData? {
        return try {
            // Same fetch pattern as the dashboard: retried, logged on failure, null on error.
            retryRequest { api.getAbsencesData(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "AbsencesData Error: ${e.message}")
            null
        }
    }

    // ─── ثبت غیبت ────────────────────────────────────────────────
    suspend fun addAbsence(request: AddAbsenceRequest): Pair<Boolean, String> {
        return try {
            // Unlike addGrade, this method has no special case for any HTTP code.
            val result: ApiResultModel = retryRequest { api.addAbsenceRaw(request) }
            if (result.success) {
                Pair(true, "✅ غیبت با موفقیت ثبت شد")
            } else {
                // The duplicate code gets its own warning, separate from the generic failure. A
                // missing error code also takes the generic branch.
                val msg = when (result.error) {
                    "empty_fields" -> "دانش‌آموز را انتخاب کن"
                    "duplicate" -> "⚠️ برای این دانش‌آموز در این تاریخ قبلاً غیبت ثبت شده"
                    else -> "خطا در ثبت غیبت"
                }
                Pair(false, msg)
            }
        } catch (e: HttpException) {
            // Every HTTP status gets the authentication message here, including a 500 that still
            // fails after three attempts.
            Pair(false, "خطای احراز هویت — از برنامه خارج و دوباره وارد شو")
        } catch (e: Exception) {
            Pair(false, "خطای شبکه: اینترنت را بررسی کنید")
        }
    }

    // ─── حذف غیبت ────────────────────────────────────────────────
    suspend fun deleteAbsence(teacherId: Int, absenceId: Int): Boolean {
        return try {
            val result: ApiResultModel = retryRequest {
                // The absence is identified by teacher and absence id. As with the other deletes,
                // a failure is just false.
                api.deleteAbsenceRaw(DeleteAbsenceRequest(teacher_id = teacherId, absence_id = absenceId))
            }
            result.success
        } catch (e: Exception) { false }
    }

    // Suspend wrappers that fetch and submit effort and student data through the
    // retry helper, logging or translating failures.
    // ── Effort ────────────────────────────────────────────────────
    suspend fun getEffortData(teacherId: Int): EffortFormData? = try {
        // Logs and returns null on any failure left after the retries.
        retryRequest { api.getEffortData(teacherId) }
    } catch (e: Exception) {
        Log.e(TAG, "EffortData Error: ${e.message}"); null
    }

    suspend fun addEffort(request: AddEffortRequest): EffortResultModel? = try {
        // The EffortResultModel is returned without checking a success flag. null means only that
        // an exception was thrown, so a rejection in the body still arrives as a non-null model.
        retryRequest { api.addEffortRaw(request) }
    } catch (e: Exception) {
        Log.e(TAG, "AddEffort Error: ${e.message}"); null
    }

    suspend fun deleteEffort(teacherId: Int, logId: Int): Boolean = try {
        val result: ApiResultModel =
            retryRequest { api.deleteEffortRaw(DeleteEffortRequest(teacher_id = teacherId, log_id = logId)) }
        result.success
    } catch (e: Exception) {
        false
    }

    // ── Students ──────────────────────────────────────────────────
    suspend fun getStudentsData(teacherId: Int): StudentsFormData? = try {
        retryRequest { api.getStudentsData(teacherId) }
    } catch (e: Exception) {
        Log.e(TAG, "StudentsData Error: ${e.message}"); null
    }

    /**
     * Returns Pair(success, userMessage).
     * HTTP errors are reported as an authentication problem, any other failure as a network problem.
     */
    suspend fun addStudent(request: AddStudentRequest): Pair<Boolean, String> = try {
        // Rejections arrive in the body as success false plus an error code. Thrown failures are
        // split by type below, and the HttpException clause has to precede the general one.
        val result: ApiResultModel = retryRequest { api.addStudentRaw(request) }
        if (result.success) true to "✅ دانش‌آموز با موفقیت ثبت شد"
        else {
            // Each known code has its own message. An unknown or null code falls to the generic
            // student-registration failure.
            val msg = when (result.error) {
                "duplicate_national_id" -> "⚠️ این کد ملی قبلاً ثبت شده است"
                "empty_fields"          -> "همه فیلدها را کامل کن"
                "forbidden_class"       -> "این کلاس به شما تعلق ندارد"
                else                    -> "خطا در ثبت دانش‌آموز"
            }
            false to msg
        }
    } catch (e: HttpException) {
        false to "خطای احراز هویت — دوباره وارد شو"
    } catch (e: Exception) {
        false to "خطای شبکه: اینترنت را بررسی کنید"
    }

    /**
     * Delete a student.
     * Server rejects if the student still has records ("has_records").
     */
    suspend fun deleteStudent(request: DeleteStudentRequest): Pair<Boolean, String> {
        return try {
            // Here HTTP and transport failures share one network message, whereas addStudent
            // reports them separately.
            val response = retryRequest { api.deleteStudentRaw(request) }
            if (response.success) {
                Pair(true, "✅ دانش‌آموز با موفقیت حذف شد")
            } else {
                // has_records is the only code with its own text. It tells the teacher to clear
                // the student's records first, and every other code gets the generic delete
                // failure.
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
            // The request is sent through retryRequest, so a transient failure can make it go out
            // up to three times.
            val response = retryRequest { api.changePasswordRaw(request) }
            if (response.success) {
                Pair(true, "✅ رمز عبور با موفقیت تغییر کرد")
            } else {
                // Only empty_fields is told apart. Any other rejection code gets the generic
                // change-password failure.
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

    suspend fun getNegativeData(teacherId: Int): NegativeFormData? {
        return try {
            // Negative-score form data, retried and logged like the other fetches.
            retryRequest { api.getNegativeData(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "NegativeData Error: ${e.message}")
            null
        }
    }

    /**
     * Record a negative-score note.
     * An HTTP error is reported as an authentication failure.
     */
    suspend fun addNegative(request: AddNegativeRequest): Pair<Boolean, String> {
        return try {
            // The success text mentions the one-point deduction. This method only reports the
            // server's success flag and does not change any score itself.
            val response = retryRequest { api.addNegativeRaw(request) }
            if (response.success) {
                Pair(true, "✅ نمره منفی با موفقیت ثبت شد (-۱ امتیاز)")
            } else {
                // forbidden_student is the server refusing a student outside the teacher's
                // classes. Unknown codes fall to the generic message.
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

    /**
     * Wraps TeacherApi calls so that failures come back as values (false, null or a failure pair)
     * instead of exceptions.
     */
    // ── Delete Negative ───────────────────────────────────────────────────────
    suspend fun deleteNegative(teacherId: Int, recordId: Int): Boolean {
        return try {
            // The record is chosen by record_id together with teacher_id. Any failure, thrown or
            // in the body, comes back as false.
            val model: ApiResultModel = retryRequest {
                api.deleteNegativeRaw(
                    DeleteNegativeRequest(teacher_id = teacherId, record_id = recordId)
                )
            }
            model.success
        } catch (e: Exception) { false }
    }
    //parents form data -----------------------
    suspend fun getParentsData(teacherId: Int): ParentsFormData? {
        return try {
            // Parent-interaction form data. Failures are logged and give null.
            retryRequest { api.getParentsData(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "ParentsData Error: ${e.message}")
            null
        }
    }
    suspend fun addParentInteraction(
        request: AddParentInteractionRequest
    ): Pair<Boolean, String> {
        return try {
            // The interaction goes through api.addParentRaw, which is also used for other
            // parent-related entries.
            val model: ApiResultModel = retryRequest { api.addParentRaw(request) }
            if (model.success) Pair(true, "✅ تعامل با اولیا با موفقیت ثبت شد")
            else {
                // invalid_type means the server rejected the event type in the request. It gets a
                // message separate from missing fields.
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
            Pair(false, "خطای شبکه: اینترنت را بررسی کنید")
        }
    }
    suspend fun getMessagesData(teacherId: Int): MessagesFormData? {
        return try {
            // Messages form data, with the same retry, log and null-on-failure handling.
            retryRequest { api.getMessagesData(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "MessagesData Error: ${e.message}")
            null
        }
    }

    // ══════════════ اطلاعیه ══════════════
    suspend fun sendAnnouncement(teacherId: Int, classId: Int, messageText: String): Pair<Boolean, String> {
        return try {
            // The action string "send" is passed positionally, ahead of the ids and the text. The
            // reply is read like the other ApiResultModel results.
            val r = retryRequest { api.sendAnnouncementRaw("send", teacherId, classId, messageText) }
            if (r.success) Pair(true, "✅ اطلاعیه با موفقیت ارسال شد")
            else Pair(false, when (r.error) {
                "empty_fields" -> "کلاس و متن اطلاعیه را کامل کن"
                else           -> "خطا در ارسال اطلاعیه"
            })
        } catch (e: retrofit2.HttpException) { Pair(false, "خطای احراز هویت — دوباره وارد شو")
        } catch (_: Exception) { Pair(false, "خطای شبکه: اینترنت را بررسی کنید") }
    }

    // ══════════════ مواد آموزشی ══════════════
    suspend fun getMaterialsData(teacherId: Int): MaterialsFormData? {
        // Materials fetch. The try, retry and log are folded onto one line, with null as the
        // failure value.
        return try { retryRequest { api.getMaterialsData(teacherId) } } catch (e: Exception) {
            Log.e(TAG, "MaterialsData Error: ${e.message}"); null
        }
    }

    /**
     * Uploads a file with its metadata as a multipart request. The text fields become separate
     * text/plain parts built by plainText, and the action part is always "upload".
     */
    suspend fun uploadMaterial(
        filePart: MultipartBody.Part, teacherId: Int, subjectId: Int,
        topicId: Int, materialType: String, title: String, description: String
    ): Pair<Boolean, String> {
        return try {
            // The lambda builds fresh text parts on every attempt but sends the same filePart each
            // time. Ids become decimal strings, so topicId 7 becomes the part "7".
            val r = retryRequest {
                api.uploadMaterialRaw(filePart, plainText("upload"), plainText(teacherId.toString()),
                    plainText(subjectId.toString()), plainText(topicId.toString()),
                    plainText(materialType), plainText(title), plainText(description))
            }
            // file_too_large comes from the server. The five-megabyte limit appears only in the
            // message text, and nothing here checks the file size.
            if (r.success) Pair(true, "✅ فایل با موفقیت آپلود و در سیستم ثبت شد")
            else Pair(false, when (r.error) {
                "upload_failed"   -> "خطا در آپلود فایل روی سرور"
                "forbidden_subject" -> "این درس به شما تعلق ندارد"
                "empty_fields"    -> "همه فیلدها و فایل را کامل کن"
                "file_too_large"  -> "⛔ حجم فایل بیشتر از ۵ مگابایت است"
                else              -> "خطا در آپلود"
            })
        } catch (e: retrofit2.HttpException) { Pair(false, "خطای سرور (کد ${e.code()})")
        } catch (_: Exception) { Pair(false, "خطای شبکه: اینترنت را بررسی کنید") }
    }

    suspend fun deleteMaterial(teacherId: Int, matId: Int): Boolean {
        return try {
            // The action "delete" is passed positionally with the ids. Only the success flag is
            // returned.
            retryRequest { api.deleteMaterialRaw("delete", teacherId, matId) }.success
        } catch (e: Exception) { false }
    }

    // The subject, leaderboard and announcement requests below are each wrapped in a retry (with
    // its default times and initialDelay) and mapped to a result for the caller.
    companion object {
        /**
         * Log tag shared by every Log call in this class.
         */
        private const val TAG = "TeacherAPI"
        // Base URL of the portal (ending in '/'); when set, duplicateExam posts there too.
        private const val PORTAL_URL_PROPERTY = "school.portal.url"
    }

    // ── SUBJECTS ─────────────────────────────────────────
    suspend fun getSubjectsData(teacherId: Int): SubjectsFormData? {
        return try {
            // Subjects form data, retried and turned into null on failure.
            retryRequest { api.getSubjectsData(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "SubjectsData Error: ${e.message}")
            null
        }
    }

    suspend fun addSubject(request: AddSubjectRequest): Pair<Boolean, String> {
        return try {
            // The request is passed through unchanged. Mapping its error codes is the only
            // processing done here.
            val res: ApiResultModel = retryRequest { api.addSubjectRaw(request) }
            if (res.success) Pair(true, "✅ درس با موفقیت ثبت شد")
            else Pair(false, when (res.error) {
                "empty_fields" -> "نام درس و کلاس را انتخاب کن"
                "duplicate"    -> "❌ این درس قبلاً برای این کلاس ثبت شده است"
                else           -> "خطا در ثبت درس"
            })
        } catch (e: HttpException) {
            // The HTTP status number is included in the message, e.g. (کد 409) for a 409 that
            // survived the retries.
            Pair(false, "خطای سرور (کد ${e.code()})")
        } catch (e: Exception) {
            Pair(false, "خطای شبکه: اینترنت را بررسی کنید")
        }
    }

    suspend fun deleteSubject(request: DeleteSubjectRequest): Pair<Boolean, String> {
        return try {
            val res: ApiResultModel = retryRequest { api.deleteSubjectRaw(request) }
            // has_grades blocks the delete because grades are recorded for the subject. It gets a
            // lock-marked message, and every other code gets the generic one.
            if (res.success) Pair(true, "✅ درس با موفقیت حذف شد")
            else Pair(false, when (res.error) {
                "has_grades" -> "🔒 برای این درس نمره ثبت شده و قابل حذف نیست"
                else         -> "خطا در حذف درس"
            })
        } catch (e: Exception) {
            Pair(false, "خطای شبکه")
        }
    }

    // ── LEADERBOARD ──────────────────────────────────────
    suspend fun getLeaderboardData(teacherId: Int): LeaderboardFormData? {
        return try {
            // Leaderboard data, with the same null-on-failure pattern.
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
                // Named arguments pin the action to "delete" and the ids to their parameters,
                // whatever the order of TeacherApi's declared parameters.
                api.deleteAnnouncementRaw(
                    action    = "delete",
                    teacherId = teacherId,
                    msgId     = msgId
                )
            }.success
        } catch (e: Exception) {
            false
        }
    }

    suspend fun confirmMeeting(teacherId: Int, recordId: Int): Pair<Boolean, String> {
        return try {
            val res = retryRequest {
                // The ConfirmMeetingRequest is rebuilt on each attempt with the same teacher and
                // record ids.
                api.confirmMeetingRaw(ConfirmMeetingRequest(
                    teacher_id = teacherId,
                    record_id = recordId
                ))
            }
            // Any body with success false gets one fixed message, because the error code is never
            // read.
            if (res.success) Pair(true, "✅ وضعیت به «دیدار انجام شد» تغییر یافت")
            else Pair(false, "خطا در تایید دیدار")
        } catch (e: Exception) {
            Pair(false, "خطای شبکه")
        }
    }

    suspend fun deleteParentInteraction(teacherId: Int, recordId: Int): Boolean {
        return try {
            val res = retryRequest {
                // Same ids as confirmMeeting, but sent to the parent-record delete endpoint. Only
                // success is returned.
                api.deleteParentRaw(DeleteParentRequest(
                    teacher_id = teacherId,
                    record_id = recordId
                ))
            }
            res.success
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The warnings, report-card and class-chart fetches below follow one pattern: retried, logged
     * under their own label, null on any error.
     */
    suspend fun getWarningsData(teacherId: Int): WarningsFormData? {
        return try {
            retryRequest { api.getWarningsData(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "WarningsData Error: ${e.message}")
            null
        }
    }

    suspend fun getReportCardsData(teacherId: Int): ReportCardsFormData? {
        return try {
            retryRequest { api.getReportCardsData(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "ReportCardsData Error: ${e.message}")
            null
        }
    }

    suspend fun getClassChartsData(teacherId: Int): ClassChartsFormData? {
        return try {
            retryRequest { api.getClassChartsData(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "ClassChartsData Error: ${e.message}")
            null
        }
    }

    // ============================================================
    // داده‌های آنالیز، لنگ‌ترم، آزمون
    // ============================================================
    suspend fun getAnalysisData(teacherId: Int, studentId: Int): AnalysisFormData? {
        // Both ids are forwarded, so the analysis is scoped to one student under one teacher.
        return try {
            retryRequest { api.getAnalysisData(teacherId, studentId) }
        } catch (e: Exception) { Log.e(TAG, "AnalysisData Error: ${e.message}"); null }
    }

    /**
     * Long-term data uses the same teacher and student pair as getAnalysisData.
     */
    suspend fun getLongtermData(teacherId: Int, studentId: Int): LongtermFormData? {
        return try {
            retryRequest { api.getLongtermData(teacherId, studentId) }
        } catch (e: Exception) { Log.e(TAG, "LongtermData Error: ${e.message}"); null }
    }

    suspend fun getExamsData(teacherId: Int): ExamsFormData? {
        return try {
            // Exam list for the teacher, null on failure.
            retryRequest { api.getExamsData(teacherId) }
        } catch (e: Exception) { Log.e(TAG, "ExamsData Error: ${e.message}"); null }
    }

    // ساخت آزمون جدید
    suspend fun createExam(request: CreateExamRequest): Pair<Boolean, String> {
        return try {
            val r = retryRequest { api.createExamRaw(request) }
            // Only a success equal to true counts. empty_fields is the one code with its own
            // message, and everything else gets the generic exam-creation failure.
            if (r.success == true)
                // The success text tells the teacher to add questions next. That matches the
                // separate addExamQuestion call, which works on an existing exam.
                true  to "✅ آزمون با موفقیت ایجاد شد — حالا سوالات را اضافه کن"
            else
                false to if (r.error == "empty_fields") "درس و عنوان آزمون را کامل کن" else "خطا در ساخت آزمون"
        } catch (e: HttpException) {
            false to "خطای سرور (کد ${e.code()})"
        } catch (e: Exception) {
            false to "خطای شبکه: اینترنت را بررسی کنید"
        }
    }

    // حذف آزمون
    suspend fun deleteExam(teacherId: Int, examId: Int): Boolean {
        return try {
            retryRequest {
                api.deleteExamRaw(
                    DeleteExamRequest(teacher_id = teacherId, exam_id = examId)
                )
            }.success == true
        } catch (_: Exception) { false }
    }

    // ══════════════════════════════════
    //  ExamQuestions
    // ══════════════════════════════════

    suspend fun getExamQuestionsData(teacherId: Int, examId: Int): ExamQuestionsFormData? = try {
        // Questions are fetched for one exam and scoped by teacher, and failure gives null.
        retryRequest { api.getExamQuestionsData(teacherId, examId) }
    } catch (e: Exception) {
        Log.e(TAG, "ExamQuestions Error: ${e.message}")
        null
    }

    /**
     * افزودن سوال جدید به آزمون.
     * خروجی اول = success، خروجی دوم = پیغام فارسی برای نمایش به معلم.
     */
    suspend fun addExamQuestion(request: AddExamQuestionRequest): Pair<Boolean, String> = try {
        val res = retryRequest { api.addExamQuestionRaw(request) }
        if (res.success) true to "✅ سوال با موفقیت اضافه شد"
        else {
            // db_error gets a try-again message. The other known codes point at missing fields, an
            // invalid question type or an exam the teacher does not own.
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
        retryRequest {
            // Deletes a single question by id. Exam ownership is checked only by whatever the
            // server does with teacher_id.
            api.deleteExamQuestionRaw(DeleteExamQuestionRequest(teacher_id = teacherId, question_id = questionId))
        }.success
    } catch (e: Exception) {
        false
    }

    // ══════════════════════════════════
    //  ExamResults
    // ══════════════════════════════════

    suspend fun getExamResultsData(teacherId: Int, examId: Int): ExamResultsFormData? = try {
        // Results for one exam; any failure is logged and gives null.
        retryRequest { api.getExamResultsData(teacherId, examId) }
    } catch (e: Exception) {
        Log.e(TAG, "ExamResults Error: ${e.message}")
        null
    }

    /**
     * Wraps TeacherApi so each call reports failure as a value (null, false or a message pair) rather
     * than throwing.
     */
    // ── Fetch pacing data — auto-retries ────────────────────────────────
    suspend fun getPacingData(teacherId: Int): PacingFormData? =
        try {
            // Pacing form data, fetched with the default retry settings.
            retryRequest { api.getPacingData(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "PacingData Error: ${e.message}")
            null
        }

    // ── Save pacing — Returns (Success, Message) ────────────────────────
    suspend fun savePacing(request: SavePacingRequest): Pair<Boolean, String> {
        return try {
            // The same request handles both create and update. Only the success message differs,
            // based on pacing_id.
            val body: ApiResultModel = retryRequest { api.savePacingRaw(request) }
            if (body.success) {
                val msg = when {
                    // A pacing_id above zero selects the updated text. For example, 7 gives the
                    // update message, while 0 or a negative id gives the saved message.
                    request.pacing_id > 0 -> "🔄 بودجه‌بندی به‌روزرسانی شد"
                    else -> "✅ بودجه‌بندی ذخیره شد"
                }
                Pair(true, msg)
            } else {
                // Four rejection codes each have a message. invalid_range's text says the end page
                // cannot be before the start page, and overlap's says the page span clashes with
                // earlier pacing.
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
                // Deletes one pacing row by id under the teacher, and any failure gives false.
                api.deletePacingRaw(DeletePacingRequest(teacher_id = teacherId, pacing_id = pacingId))
            }
            r.success
        } catch (e: Exception) {
            false
        }

    // ── Fetch schedule data — auto-retries ──────────────────────────────
    suspend fun getScheduleData(teacherId: Int): ScheduleFormData? =
        try {
            // Schedule form data, null on failure.
            retryRequest { api.getScheduleData(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "ScheduleData Error: ${e.message}")
            null
        }

    suspend fun addSchedule(request: AddScheduleRequest): Pair<Boolean, String> {
        return try {
            val res = retryRequest { api.addScheduleRaw(request) }
            if (res.success) {
                true to "✅ برنامه کلاسی جدید با موفقیت ثبت شد"
            } else {
                // schedule_exists means a lesson is already set for that day and period. It is
                // reported separately from missing fields.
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
        // The whole try, retry and success read sit on one line. Any exception gives false.
        return try { retryRequest { api.deleteScheduleRaw(DeleteScheduleRequest(teacher_id = teacherId, schedule_id = scheduleId)) }.success } catch (e: Exception) { false }
    }
    /**
     * As with login, exactly one side of the returned pair is non-null.
     */
    suspend fun register(teacherName: String, username: String, password: String, schoolName: String, gradeLevel: String, classSuffix: String, licenseCode: String): Pair<TeacherRegisterResponse?, String?> {
        return try {
            // Arguments go to TeacherRegisterRequest by position, so they must stay in the order
            // of its constructor. A blank classSuffix, such as "  ", is sent as null.
            Pair(retryRequest { api.register(TeacherRegisterRequest(teacherName, username, password, schoolName, gradeLevel, classSuffix.ifBlank { null }, licenseCode)) }, null)
        } catch (e: Exception) {
            // Only 403 skips retries here. 400 and 409 are reached after three attempts and 3000
            // ms of pauses.
            val errorMsg = when {
                e is retrofit2.HttpException && e.code() == 400 -> "لطفاً تمامی فیلدهای الزامی (از جمله کد لایسنس) را پر کنید"
                e is retrofit2.HttpException && e.code() == 403 -> "کد لایسنس وارد شده نامعتبر است یا قبلاً استفاده شده است"
                e is retrofit2.HttpException && e.code() == 409 -> "این نام کاربری از قبل وجود دارد. نام دیگری انتخاب کنید"
                // The transport-error substring checks match login's, so both screens show the
                // same messages for connection problems.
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
            // Called directly, not through retryRequest: there is one attempt, the result is
            // discarded and errors are swallowed, so the caller never learns whether the backup
            // ran.
            api.triggerBackupRaw(teacherId)
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    suspend fun duplicateExam(
        teacherId: Int,
        sourceExamId: Int,
        newTitle: String,
        newStartTime: String
    ): Pair<Boolean, String> {
        return try {
            // Builds the JSON body by hand with the action "duplicate" and the source exam, new
            // title and new start time. newStartTime is sent exactly as given, with no format
            // check.
            val json = JSONObject().apply {
                put("action", "duplicate")
                put("teacher_id", teacherId)
                put("source_exam_id", sourceExamId)
                put("new_title", newTitle)
                put("new_start_time", newStartTime)
            }.toString()

            // The body is sent as UTF-8 JSON, so the Persian title keeps its characters.
            val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
            val requestBody = json.toRequestBody(mediaType)

            // A new OkHttpClient is made on every call, so the shared client's 60-second timeouts
            // do not apply and OkHttp's defaults are used.
            val client = OkHttpClient()
            // When the property is set, it is used as a prefix for the endpoint path, so it must
            // end in '/'. Otherwise a fixed address is used.
            val request = Request.Builder()
                .url(System.getProperty(PORTAL_URL_PROPERTY)?.let { it + "api_teacher_exams.php" } ?: "https://school-api.example/api_teacher_exams.php")
                .post(requestBody)
                .build()

            // execute() blocks its thread, so it runs on Dispatchers.IO. Nothing retries it.
            val response = withContext(Dispatchers.IO) {
                client.newCall(request).execute()
            }

            // The HTTP status is not checked, and the body is parsed as JSON whatever the code. An
            // empty or non-JSON body makes JSONObject throw, which the catch turns into a failure
            // message.
            val bodyString = response.body?.string() ?: ""
            val resultJson = JSONObject(bodyString)

            // A missing success field counts as false. The fallback message is chosen by that
            // flag, so {"success":true} with no message gives the copied-successfully text.
            val success = resultJson.optBoolean("success", false)
            val message = resultJson.optString(
                "message",
                if (success) "آزمون با موفقیت کپی شد" else "خطا در کپی آزمون"
            )

            success to message

        } catch (e: Exception) {
            // The exception's own message is appended, so the teacher sees the raw error text
            // after the prefix.
            false to "خطای ارتباط با سرور: ${e.message}"
        }
    }

    suspend fun getPendingAudioAnswers(
        teacherId: Int, examId: Int, studentId: Int
    ): List<PendingAudioAnswer> {
        return try {
            // Pending audio answers are requested for one student in one exam, passed by named
            // arguments.
            val response = retryRequest {
                api.getPendingAudioAnswersRaw(
                    teacherId = teacherId,
                    examId = examId,
                    studentId = studentId
                )
            }
            val parsed = response
            // A null answers list and any failure both give an empty list, so an empty result can
            // mean nothing is pending or that the call failed.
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
        return try {
            val response = retryRequest {
                // The request is built inside the block, so each retry rebuilds it with the same
                // values. scoreFraction is forwarded as given, with no range check here.
                val request = SubmitGradeRequest(
                    teacher_id = teacherId,
                    exam_id = examId,
                    student_id = studentId,
                    question_id = questionId,
                    score_fraction = scoreFraction
                )
                api.submitManualGradeRaw(request)
            }
            val parsed = response
            // Only the success flag is returned, and exceptions give false.
            parsed.success
        } catch (e: Exception) {
            false
        }
    }

    suspend fun getExamStats(teacherId: Int, examId: Int): List<StudentExamStat> {
        return try {
            val response = retryRequest {
                // Stats are requested per exam for the teacher, by named arguments.
                api.getExamStatsRaw(
                    teacherId = teacherId,
                    examId = examId
                )
            }
            val parsed = response
            // A null stats list gives an empty list, just as a failure does.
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
                // Same three ids as getPendingAudioAnswers, but sent to the review endpoint.
                api.getAudioReviewRaw(
                    teacherId = teacherId,
                    examId = examId,
                    studentId = studentId
                )
            }
            val parsed = response
            // The result is normalised the same way: a null answers list or any exception gives an
            // empty list.
            parsed.answers ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    // =========================
    // 📈 SMART GROWTH
    // =========================

    suspend fun getSmartGrowthData(teacherId: Int): SmartGrowthFormData? {
        return try {
            // Smart-growth data, logged and null on failure.
            retryRequest { api.getSmartGrowthDataRaw(teacherId) }
        } catch (e: Exception) {
            Log.e(TAG, "SmartGrowth Error: ${e.message}")
            null
        }
    }

    // =========================
    // 👥 STUDENT GROUPS
    // =========================

    suspend fun fetchStudentGroups(teacherId: Int): List<StudentGroupItem> {
        return try {
            // groups is returned as parsed, with no null fallback, unlike the audio and stats
            // lists. An exception gives an empty list.
            retryRequest { api.getStudentGroupsRaw(teacherId) }.groups
        } catch (e: Exception) {
            Log.e(TAG, "FetchGroups Error: ${e.message}")
            emptyList()
        }
    }

    suspend fun saveStudentGroupApi(
        teacherId: Int,
        groupId: Long,
        name: String,
        studentIds: List<Int>
    ): Boolean {
        return try {
            // The request is built once, outside the retry, so every attempt sends the same object
            // with action "save". groupId is a Long, while the student ids are Ints.
            val request = SaveGroupApiRequest(
                action = "save",
                teacher_id = teacherId,
                group_id = groupId,
                name = name,
                student_ids = studentIds
            )
            retryRequest {
                // Only the success flag is read from the reply. Failures are logged and give
                // false.
                api.saveStudentGroupRaw(request)
            }.success
        } catch (e: Exception) {
            Log.e(TAG, "SaveGroup Error: ${e.message}")
            false
        }
    }

    suspend fun deleteStudentGroupApi(
        teacherId: Int,
        groupId: Long
    ): Boolean {
        return try {
            // Built once with action "delete" and the group id, then reused across attempts.
            val request = DeleteGroupApiRequest(
                action = "delete",
                teacher_id = teacherId,
                group_id = groupId
            )
            retryRequest {
                // Like saving, this returns the success flag, and any exception is logged and
                // gives false.
                api.deleteStudentGroupRaw(request)
            }.success
        } catch (e: Exception) {
            Log.e(TAG, "DeleteGroup Error: ${e.message}")
            false
        }
    }

    // =========================
    // 🔁 RETRY SYSTEM
    // =========================

    // Retries with a doubling delay; auth, not-found and upgrade-required errors fail at once.
    // The last attempt runs outside the loop so its error reaches the caller.
    private suspend fun <T> retryRequest(
        times: Int = 3,
        initialDelay: Long = 1000,
        block: suspend () -> T
    ): T {
        // With the defaults (times 3, initialDelay 1000), the pauses are 1000 ms after the first
        // failure and 2000 ms after the second. A call that keeps failing therefore makes three
        // attempts and waits 3000 ms in total.
        var currentDelay = initialDelay

        // repeat runs times − 1 guarded attempts, and the return inside the inline lambda leaves
        // retryRequest on the first success. With times 1 or less the loop is skipped and only the
        // final call below runs.
        repeat(times - 1) { index ->
            try {
                return block()
            } catch (e: Exception) {

                // Fail-fast codes are rethrown at once with no pause. Other HTTP codes, such as
                // 400 or 500, and all non-HTTP exceptions go on to the pause and another attempt.
                if (e is retrofit2.HttpException) {
                    val code = e.code()
                    if (code == 401 || code == 403 || code == 404 || code == 426) throw e
                }

                // index is zero-based, so the log shows 1/3 and then 2/3. The third attempt is not
                // logged.
                Log.w(TAG, "Retry... (${index + 1}/$times)")
                // delay throws if the coroutine is cancelled, so a cancelled caller leaves the
                // loop here instead of making another attempt.
                delay(currentDelay)
                // The delay doubles after each failed attempt. With larger times, a Long overflow
                // would need very many attempts.
                currentDelay *= 2
            }
        }

        // The last attempt is not wrapped, so whatever it throws reaches the caller's catch,
        // including an error that could otherwise have been retried.
        return block()
    }

}
