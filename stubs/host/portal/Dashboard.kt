// Part of the school-portal stand-in (see PortalServer.kt): the teacher's dashboard, computed from
// the stored subjects, students, weekly schedule and pacing.
package portal

import java.time.LocalDate

/** The school day's bell times, in the order of Jalali.bells. */
private val bellTimes = listOf("08:00 - 08:45", "08:50 - 09:35", "09:50 - 10:35", "10:40 - 11:25",
    "11:35 - 12:20", "12:25 - 13:10", "13:15 - 14:00")

fun PortalServer.dashboardEndpoints() {
    endpoint("dashboard") { req ->
        val tid = req.teacherId
        val today = LocalDate.now()
        val (_, month, day) = Jalali.of(today)
        val half = if (day <= 15) 1 else 2
        val todaySchedule = store.table("schedule")
            .filter { it.int("teacher_id") == tid && it.str("day_of_week") == Jalali.weekday(today) }
            .sortedBy { Jalali.bells.indexOf(it.str("bell_name")) }
            .map { row ->
                val subject = store.find("subjects", row.int("subject_id"))
                mapOf("bell_name" to row.str("bell_name"), "subject_name" to (subject?.str("subject_name") ?: ""),
                    "class_name" to store.className(subject?.int("class_id") ?: 0),
                    "time_text" to (bellTimes.getOrNull(Jalali.bells.indexOf(row.str("bell_name"))) ?: ""))
            }
        val currentPacing = store.table("pacing")
            .filter { it.int("teacher_id") == tid && it.int("month_num") == month && it.int("half_num") == half }
            .map { row ->
                mapOf("subject_name" to (store.find("subjects", row.int("subject_id"))?.str("subject_name") ?: ""),
                    "range_text" to "صفحه ${row.int("start_page")} تا ${row.int("end_page")}",
                    "start_page" to row.int("start_page"), "end_page" to row.int("end_page"), "topics" to row.str("topics"))
            }
        data(mapOf(
            "subject_count" to store.subjectsOf(tid).size,
            "student_count" to store.studentsOf(tid).size,
            "today_shamsi" to Jalali.format(today),
            "today_day_name" to Jalali.weekday(today),
            "today_schedule" to todaySchedule,
            "current_pacing" to currentPacing
        ))
    }
}
