/*
 * Int codes for teacher sections, numbered 1 to 22 with no gaps or repeats.
 */
package com.belvevio.belvevio.ui.screens

/**
 * Each code is a const val, so its value is inlined at compile time wherever it is used.
 */
object TeacherSections {
    const val GRADES = 1
    const val ABSENCES = 2
    const val EFFORT = 3
    const val DISCIPLINE = 4
    const val PARENTS = 5
    const val MESSAGES = 6
    const val STUDENTS = 7
    const val ASSIGNMENTS = 8
    const val SUBJECTS = 9
    const val FAME = 10
    const val WARNINGS = 11
    const val REPORTS = 12
    const val CLASS_CHARTS = 13
    const val ANALYSIS = 14
    const val LONGTERM = 15
    const val PACING = 16
    const val SCHEDULE = 17
    const val EXAMS = 18
    const val EXAM_QUESTIONS = 19
    const val EXAM_RESULTS = 20
    const val DETAILED_GRADES = 21
    const val STUDENT_GROUPS = 22
}
