package com.belvevio.belvevio.network

import android.util.Log
import com.belvevio.belvevio.models.MaterialsFormData
import okhttp3.MultipartBody

class TeacherApiService(private val api: TeacherApi) {

    // ══════════════ اطلاعیه ══════════════
    suspend fun sendAnnouncement(teacherId: Int, classId: Int, messageText: String): Pair<Boolean, String> {
        // HttpException is an Exception, so its catch must stay before the generic one; every HTTP
        // error status here is reported as an authentication failure.
        return try {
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
        // Any failure yields null and is only logged, so callers cannot tell a network error from
        // a server error.
        return try { retryRequest { api.getMaterialsData(teacherId) } } catch (e: Exception) {
            Log.e("TeacherAPI", "MaterialsData Error: ${e.message}"); null
        }
    }

    suspend fun uploadMaterial(
        filePart: MultipartBody.Part, teacherId: Int, subjectId: Int,
        topicId: Int, materialType: String, title: String, description: String
    ): Pair<Boolean, String> {
        return try {
            val r = retryRequest {
                // Every non-file field is sent as its own text part; ids go as decimal strings,
                // e.g. subjectId 12 becomes "12".
                api.uploadMaterialRaw(filePart, plainText("upload"), plainText(teacherId.toString()),
                    plainText(subjectId.toString()), plainText(topicId.toString()),
                    plainText(materialType), plainText(title), plainText(description))
            }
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
            // Network and HTTP exceptions both return false, the same as a server refusal.
            retryRequest { api.deleteMaterialRaw("delete", teacherId, matId) }.success
        } catch (e: Exception) { false }
    }

}
