/*
 * Groups reply; groups defaults to an empty list, not null.
 */
package com.belvevio.belvevio.network

data class GroupsApiResponse(
    val success: Boolean,
    val groups: List<StudentGroupItem> = emptyList()
)
