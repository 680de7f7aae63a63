// Part of the school-portal stand-in (see PortalServer.kt): the teacher's pacing (pages and topics
// per subject and half-month) and weekly schedule (a subject per day and bell). Tables: pacing
// (teacher_id, subject_id, month_num, half_num, start_page, end_page, topics) and schedule
// (teacher_id, day_of_week, bell_name, subject_id); the dashboard reads both.
package portal

fun Store.pacingOf(teacherId: Int): List<Row> = table("pacing").filter { it.int("teacher_id") == teacherId }
fun Store.scheduleOf(teacherId: Int): List<Row> = table("schedule").filter { it.int("teacher_id") == teacherId }

fun PortalServer.planningEndpoints() {
    endpoint("pacing") { req ->
        val tid = req.teacherId
        if (req.action.isEmpty()) return@endpoint data(mapOf(
            "pacings" to store.pacingOf(tid)
                .sortedWith(compareBy({ it.int("subject_id") }, { it.int("month_num") }, { it.int("half_num") }, { it.int("start_page") }))
                .map { p ->
                    mapOf("id" to p["id"], "subject_id" to p.int("subject_id"),
                        "subject_name" to (store.find("subjects", p.int("subject_id"))?.str("subject_name") ?: ""),
                        "month_num" to p.int("month_num"), "half_num" to p.int("half_num"),
                        "start_page" to p.int("start_page"), "end_page" to p.int("end_page"), "topics" to p.str("topics"))
                },
            "subjects" to store.subjectsOf(tid).map { mapOf("id" to it["id"], "subject_name" to it.str("subject_name")) }
        ))
        when (req.action) {
            "save" -> {
                val pacingId = req.int("pacing_id")
                val subjectId = req.int("subject_id")
                val month = req.int("month_num")
                val half = req.int("half_num")
                val start = req.int("start_page")
                val end = req.int("end_page")
                val others = store.pacingOf(tid).filter { it.int("subject_id") == subjectId && it.int("id") != pacingId }
                val existing = store.pacingOf(tid).firstOrNull { it.int("id") == pacingId }
                when {
                    subjectId == 0 || month !in 1..12 || half !in 1..2 -> refuse("empty_fields")
                    store.ownSubject(tid, subjectId) == null -> refuse("forbidden_subject")
                    pacingId > 0 && existing == null -> refuse("not_found")
                    end < start -> refuse("invalid_range")
                    pacingId <= 0 && others.any { it.int("month_num") == month && it.int("half_num") == half } -> refuse("duplicate_period")
                    others.any { start <= it.int("end_page") && it.int("start_page") <= end } -> refuse("overlap")
                    else -> {
                        val values = arrayOf("teacher_id" to tid, "subject_id" to subjectId, "month_num" to month, "half_num" to half,
                            "start_page" to start, "end_page" to end, "topics" to req.str("topics"))
                        if (existing != null) existing.putAll(values) else store.insert("pacing", *values)
                        ok()
                    }
                }
            }
            "delete" -> {
                val row = store.pacingOf(tid).firstOrNull { it.int("id") == req.int("pacing_id") }
                if (row == null) refuse("not_found") else { store.table("pacing").remove(row); ok() }
            }
            else -> refuse("invalid_action")
        }
    }

    endpoint("schedule") { req ->
        val tid = req.teacherId
        if (req.action.isEmpty()) return@endpoint data(mapOf(
            "schedule" to store.scheduleOf(tid)
                .sortedWith(compareBy({ Jalali.weekdays.indexOf(it.str("day_of_week")) }, { Jalali.bells.indexOf(it.str("bell_name")) }))
                .map { r ->
                    val subject = store.find("subjects", r.int("subject_id"))
                    mapOf("id" to r["id"], "day_of_week" to r.str("day_of_week"), "bell_name" to r.str("bell_name"),
                        "subject_id" to r.int("subject_id"), "subject_name" to (subject?.str("subject_name") ?: ""),
                        "class_name" to store.className(subject?.int("class_id") ?: 0))
                },
            "subjects" to store.subjectsOf(tid).map {
                mapOf("id" to it["id"], "subject_name" to it.str("subject_name"), "class_name" to store.className(it.int("class_id")))
            }
        ))
        when (req.action) {
            "add" -> {
                val day = req.str("day_of_week")
                val bell = req.str("bell_name")
                val subjectId = req.int("subject_id")
                when {
                    day.isEmpty() || bell.isEmpty() || subjectId == 0 -> refuse("empty_fields")
                    store.ownSubject(tid, subjectId) == null -> refuse("forbidden_subject")
                    store.scheduleOf(tid).any { it.str("day_of_week") == day && it.str("bell_name") == bell } -> refuse("schedule_exists")
                    else -> {
                        store.insert("schedule", "teacher_id" to tid, "day_of_week" to day, "bell_name" to bell, "subject_id" to subjectId)
                        ok()
                    }
                }
            }
            "delete" -> {
                val row = store.scheduleOf(tid).firstOrNull { it.int("id") == req.int("schedule_id") }
                if (row == null) refuse("not_found") else { store.table("schedule").remove(row); ok() }
            }
            else -> refuse("invalid_action")
        }
    }
}
