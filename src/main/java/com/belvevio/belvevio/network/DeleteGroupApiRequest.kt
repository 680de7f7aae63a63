/*
 * Group deletion payload; action defaults to "delete", so callers give only both ids.
 */
package com.belvevio.belvevio.network

data class DeleteGroupApiRequest(
    val action: String = "delete",
    val teacher_id: Int,
    val group_id: Long
)
