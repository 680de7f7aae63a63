/*
 * Carries the teacher and subject ids; the action defaults to "delete".
 */
package com.belvevio.belvevio.models

data class DeleteSubjectRequest(
    val action: String = "delete",
    val teacher_id: Int,
    val subject_id: Int
)
