/*
 * Carries a pacing save where only teacher, subject, month and half must be given and the rest
 * take defaults.
 */
package com.belvevio.belvevio.models

data class SavePacingRequest(
    val action: String = "save",
    val teacher_id: Int,
    val pacing_id: Int = 0,
    val subject_id: Int,
    val month_num: Int,
    val half_num: Int,
    val start_page: Int = 0,
    val end_page: Int = 0,
    val topics: String = ""
)
