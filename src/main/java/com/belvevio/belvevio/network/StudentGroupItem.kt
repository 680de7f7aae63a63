/*
 * Names a group by its Long id; the student id list defaults to empty.
 */
package com.belvevio.belvevio.network

data class StudentGroupItem(
    val id: Long,
    val name: String,
    val student_ids: List<Int> = emptyList()
)
