/*
 * Request body for a password change; the property names are the wire keys, and action defaults to
 * "change_password".
 */
package com.belvevio.belvevio.models

data class ChangePasswordRequest(
    val action: String = "change_password",
    val teacher_id: Int,
    val student_id: Int,
    val new_password: String
)
