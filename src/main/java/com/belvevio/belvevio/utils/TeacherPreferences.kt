/*
 * Keeps the last login's fields in a private SharedPreferences file and reads back the username
 * and password.
 */
package com.belvevio.belvevio.utils

import android.content.Context

/** The last successful login, kept on the device so the login form starts filled in. */
class TeacherPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("teacher_prefs", Context.MODE_PRIVATE)

    fun saveLogin(username: String, password: String, teacherId: Int, teacherName: String) {
        // apply writes in the background, but the getters see the new values at once.
        prefs.edit()
            .putString("username", username)
            .putString("password", password)
            .putInt("teacher_id", teacherId)
            .putString("teacher_name", teacherName)
            .apply()
    }

    /**
     * Empty when nothing has been saved.
     */
    val savedUsername: String get() = prefs.getString("username", null) ?: ""
    val savedPassword: String get() = prefs.getString("password", null) ?: ""
}
