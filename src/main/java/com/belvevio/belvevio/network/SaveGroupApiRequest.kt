/*
 * Describes a group to save; action defaults to "save" unless the caller overrides it.
 */
package com.belvevio.belvevio.network

data class SaveGroupApiRequest(
    val action: String = "save",
    val teacher_id: Int,
    val group_id: Long,
    val name: String,
    val student_ids: List<Int>
)
