/*
 * Sends a registration request with the given form fields and reports the outcome through Compose
 * state holders. isRegisteringTeacher is raised during the call, and the previous error is cleared
 * at the start. A success message or an error message is set afterwards, and the flag is then
 * lowered.
 */
package com.belvevio.belvevio

import androidx.compose.runtime.MutableState
import com.belvevio.belvevio.models.TeacherRegisterResponse
import com.belvevio.belvevio.network.TeacherApiService

suspend fun registerTeacher(
    api: TeacherApiService,
    teacherName: String,
    regUsername: String,
    regPassword: String,
    schoolName: String,
    gradeLevel: String,
    classSuffix: String,
    licenseCode: String,
    isRegisteringTeacher: MutableState<Boolean>,
    registerTeacherError: MutableState<String?>,
    registerTeacherSuccess: MutableState<String?>
) {
    isRegisteringTeacher.value = true
    registerTeacherError.value = null
    val (result, error) = api.register(
        teacherName,
        regUsername,
        regPassword,
        schoolName,
        gradeLevel,
        classSuffix,
        licenseCode
    )
    // A non-null result whose success is false takes the error branch, with its own message used
    // first.
    if (result != null && result.success) {
        registerTeacherSuccess.value =
            result.message ?: "ثبت‌نام با موفقیت انجام شد."
    } else {
        // Prefer the server's message, then the transport error.
        registerTeacherError.value = result?.message ?: error ?: "خطای نامشخص"
    }
    isRegisteringTeacher.value = false
}
