/*
 * Login credentials plus an app version code that defaults to 1.
 */
package com.belvevio.belvevio.models

data class TeacherLoginRequest(
    val username: String,
    val password: String,
    val app_version_code: Int = 1
)
