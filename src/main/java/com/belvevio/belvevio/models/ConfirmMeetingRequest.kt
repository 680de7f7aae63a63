/*
 * Request body that confirms a record; action defaults to "confirm", and the property names serve
 * as keys.
 */
package com.belvevio.belvevio.models

data class ConfirmMeetingRequest(
    val action: String = "confirm",
    val teacher_id: Int,
    val record_id: Int
)
