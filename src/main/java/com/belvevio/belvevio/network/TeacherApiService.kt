package com.belvevio.belvevio.network

import android.util.Log
import com.belvevio.belvevio.models.AddGradeRequest
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.TeacherDashboardResponse
import com.belvevio.belvevio.models.TeacherLoginRequest
import com.belvevio.belvevio.models.TeacherResponse
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class TeacherApiService {

    private val api: TeacherApi

    init {
        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60,    TimeUnit.SECONDS)
            .writeTimeout(60,   TimeUnit.SECONDS)
            .build()

        // Retrofit requires the base URL to end with '/'.
        api = Retrofit.Builder()
            .baseUrl("https://school-portal.example/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TeacherApi::class.java)
    }

    // ── Login ────────────────────────────────────────────────────────
    suspend fun login(username: String, password: String): Pair<TeacherResponse?, String?> {
        // Login never throws. On failure the first value is null and the second holds the message
        // to show.
        return try {
            val response = retryRequest {
                api.login(
                    TeacherLoginRequest(
                        username = username,
                        password = password,
                        current_version = 6
                    )
                )
            }
            Pair(response, null)
        } catch (e: Exception) {
            val message = when {
                // Callers must split this on '|' to get the marker and the URL. The URL is empty
                // when the error body is missing or is not JSON.
                e is HttpException && e.code() == 426 -> {
                    // An OkHttp error body can be read only once, so it is read here and nowhere
                    // else.
                    val body = e.response()?.errorBody()?.string() ?: ""
                    val updateUrl = try {
                        JSONObject(body).optString("update_url", "")
                    } catch (ex: Exception) { "" }
                    // Marker and update URL, separated by '|'
                    "force_update_required|$updateUrl"
                }
                e is HttpException && e.code() == 400 ->
                    "نام کاربری و رمز عبور را وارد کنید"
                e is HttpException && e.code() == 401 ->
                    "نام کاربری یا رمز عبور اشتباه است"
                e is HttpException && e.code() == 403 ->
                    "حساب شما منقضی شده است — لایسنس را تمدید کنید"
                // Non-HTTP failures are told apart by their message text, and the first match
                // wins. A null message falls through to the last branch.
                e.message?.contains("Unable to resolve host") == true ->
                    "خطای اینترنت: اتصال را بررسی کنید"
                e.message?.contains("CLEARTEXT") == true -> "خطای امنیتی اتصال"
                e.message?.contains("timeout") == true -> "سرور پاسخ نمی\u200cدهد"
                else -> "خطای سرور: ${e.localizedMessage}"
            }
            Pair(null, message)
        }
    }

    // ── Dashboard ────────────────────────────────────────────────────
    suspend fun getDashboard(teacherId: Int): TeacherDashboardResponse? {
        // Any failure becomes null and is only logged, so callers cannot tell its cause.
        return try {
            retryRequest { api.getDashboard(teacherId) }
        } catch (e: Exception) {
            Log.e("TeacherAPI", "Dashboard Error: ${e.message}")
            null
        }
    }

    // ── Grade form data ──────────────────────────────────────────────
    suspend fun getGradesData(teacherId: Int): GradeFormData? {
        return try {
            retryRequest { api.getGradesData(teacherId) }
        } catch (e: Exception) {
            Log.e("TeacherAPI", "GradesData Error: ${e.message}")
            null
        }
    }

    // ── Add Grade ────────────────────────────────────────────────────
    suspend fun addGrade(request: AddGradeRequest): Pair<Boolean, String> {
        return try {
            val r = retryRequest { api.addGradeRaw(request) }
            if (r.success) Pair(true, "✅ نمره با موفقیت ثبت شد")
            else {
                // A null or unknown error code gets the generic message.
                val msg = when (r.error) {
                    "empty_fields"      -> "فیلدهای الزامی را کامل کن"
                    "invalid_teacher"   -> "خطای احراز هویت — دوباره وارد شو"
                    "forbidden_subject" -> "این درس به شما تعلق ندارد"
                    else                -> "خطا در ثبت نمره"
                }
                Pair(false, msg)
            }
        } catch (e: HttpException) {
            val msg = when (e.code()) {
                // Unlike login, a 400 here is treated as an auth failure.
                400  -> "خطای احراز هویت — از اپ خارج و دوباره وارد شو"
                else -> "خطای سرور (${e.code()})"
            }
            Pair(false, msg)
        } catch (e: Exception) {
            Pair(false, "خطای شبکه: اینترنت را بررسی کنید")
        }
    }

}
