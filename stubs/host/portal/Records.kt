// Part of the school-portal stand-in (see PortalServer.kt): the class records a teacher keeps on
// students: grades, absences, effort cards and negative (discipline) records. Every fifth effort
// card of a student in a subject earns a «خیلی خوب» grade; an absence is kept once per student and
// date.
package portal

/** The teacher's own row of [table] with this id, or null. */
private fun Store.ownRow(table: String, teacherId: Int, id: Int): Row? =
    find(table, id)?.takeIf { it.int("teacher_id") == teacherId }

private fun Store.studentName(id: Int) = find("students", id)?.str("student_name") ?: ""
private fun Store.subjectName(id: Int) = find("subjects", id)?.str("subject_name") ?: ""

/** Effort cards of a student in a subject. */
private fun Store.cardCount(studentId: Int, subjectId: Int) =
    table("effort_logs").count { it.int("student_id") == studentId && it.int("subject_id") == subjectId }

/** Removes the teacher's row of [table] named by the request's [idField]. */
private fun PortalServer.deleteOwn(table: String, req: Request, idField: String): Reply {
    val row = store.ownRow(table, req.teacherId, req.int(idField)) ?: return refuse("not_found")
    store.table(table).remove(row)
    return ok()
}

fun PortalServer.recordsEndpoints() {
    endpoint("grades") { req ->
        val tid = req.teacherId
        if (req.action.isEmpty()) return@endpoint data(mapOf(
            "today_shamsi" to Jalali.today(),
            "students" to store.studentsOf(tid).map { store.studentItem(it) },
            "subjects" to store.subjectsOf(tid).map { store.subjectItem(it) },
            "topics" to store.topicsOf(tid).map { topicItem(it) },
            "grades" to store.table("grades").filter { it.int("teacher_id") == tid }
                .sortedWith(compareByDescending<Row> { it.str("grade_date") }.thenByDescending { it.int("id") })
                .map { g ->
                    mapOf("id" to g["id"], "student_name" to store.studentName(g.int("student_id")),
                        "subject_name" to store.subjectName(g.int("subject_id")),
                        "topic_name" to (store.find("topics", g.int("topic_id"))?.str("topic_name") ?: ""),
                        "grade_level" to g.str("grade_level"), "description" to g.str("description"),
                        "grade_date" to g.str("grade_date"))
                }
        ))
        when (req.action) {
            "add" -> when {
                req.int("student_id") == 0 || req.int("subject_id") == 0 ||
                    req.str("grade_level").isEmpty() || req.str("grade_date").isEmpty() -> refuse("empty_fields")
                store.ownSubject(tid, req.int("subject_id")) == null -> refuse("forbidden_subject")
                store.ownStudent(tid, req.int("student_id")) == null -> refuse("forbidden_student")
                else -> {
                    store.insert("grades", "teacher_id" to tid, "student_id" to req.int("student_id"),
                        "subject_id" to req.int("subject_id"), "topic_id" to req.int("topic_id"),
                        "grade_level" to req.str("grade_level"), "description" to req.str("description"),
                        "teacher_feedback" to req.str("teacher_feedback"), "grade_date" to req.str("grade_date"))
                    ok()
                }
            }
            "delete" -> deleteOwn("grades", req, "grade_id")
            else -> refuse("invalid_action")
        }
    }

    endpoint("absences") { req ->
        val tid = req.teacherId
        if (req.action.isEmpty()) {
            val absences = store.table("absences").filter { it.int("teacher_id") == tid }
            return@endpoint data(mapOf(
                "today_shamsi" to Jalali.today(),
                "today_day_name" to Jalali.weekday(),
                "students" to store.studentsOf(tid).map { store.studentItem(it) },
                "absences" to absences
                    .sortedWith(compareByDescending<Row> { it.str("absence_date") }.thenByDescending { it.int("id") })
                    .map { a ->
                        val student = store.find("students", a.int("student_id"))
                        mapOf("id" to a["id"], "student_name" to student?.str("student_name").orEmpty(),
                            "class_name" to store.className(student?.int("class_id") ?: 0),
                            "absence_date" to a.str("absence_date"), "day_of_week" to a.str("day_of_week"))
                    },
                "summary" to store.studentsOf(tid).mapNotNull { s ->
                    val total = absences.count { it.int("student_id") == s.int("id") }
                    if (total == 0) null else mapOf("student_id" to s["id"], "student_name" to s.str("student_name"),
                        "class_name" to store.className(s.int("class_id")), "total" to total)
                }
            ))
        }
        when (req.action) {
            "add" -> {
                val studentId = req.int("student_id")
                val date = req.str("absence_date")
                when {
                    studentId == 0 || date.isEmpty() -> refuse("empty_fields")
                    store.ownStudent(tid, studentId) == null -> refuse("forbidden_student")
                    store.table("absences").any { it.int("student_id") == studentId && it.str("absence_date") == date } ->
                        refuse("duplicate")
                    else -> {
                        store.insert("absences", "teacher_id" to tid, "student_id" to studentId,
                            "absence_date" to date, "day_of_week" to req.str("day_of_week"))
                        ok()
                    }
                }
            }
            "delete" -> deleteOwn("absences", req, "absence_id")
            else -> refuse("invalid_action")
        }
    }

    endpoint("effort") { req ->
        val tid = req.teacherId
        if (req.action.isEmpty()) {
            val logs = store.table("effort_logs").filter { it.int("teacher_id") == tid }
            return@endpoint data(mapOf(
                "today_shamsi" to Jalali.today(),
                "students" to store.studentsOf(tid).map { store.studentItem(it) },
                "subjects" to store.subjectsOf(tid).map { store.subjectItem(it) },
                "counters" to logs.map { it.int("student_id") to it.int("subject_id") }.distinct().map { (st, su) ->
                    val student = store.find("students", st)
                    mapOf("student_name" to student?.str("student_name").orEmpty(),
                        "class_name" to store.className(student?.int("class_id") ?: 0),
                        "subject_name" to store.subjectName(su), "card_count" to store.cardCount(st, su) % 5)
                },
                "logs" to logs.sortedByDescending { it.int("id") }.map { l ->
                    mapOf("id" to l["id"], "student_name" to store.studentName(l.int("student_id")),
                        "subject_name" to store.subjectName(l.int("subject_id")), "reason" to l.str("reason"),
                        "log_date" to l.str("log_date"))
                }
            ))
        }
        when (req.action) {
            "add" -> {
                val studentId = req.int("student_id")
                val subjectId = req.int("subject_id")
                when {
                    studentId == 0 || subjectId == 0 -> refuse("empty_fields")
                    store.ownSubject(tid, subjectId) == null -> refuse("forbidden_subject")
                    store.ownStudent(tid, studentId) == null -> refuse("forbidden_student")
                    else -> {
                        store.insert("effort_logs", "teacher_id" to tid, "student_id" to studentId,
                            "subject_id" to subjectId, "reason" to req.str("reason"), "log_date" to Jalali.today())
                        val count = store.cardCount(studentId, subjectId)
                        val reward = count % 5 == 0
                        if (reward) store.insert("grades", "teacher_id" to tid, "student_id" to studentId,
                            "subject_id" to subjectId, "topic_id" to 0, "grade_level" to "خیلی خوب",
                            "description" to "پاداش ۵ کارت تلاش", "teacher_feedback" to "", "grade_date" to Jalali.today())
                        ok("new_count" to count % 5, "reward" to reward)
                    }
                }
            }
            "delete" -> deleteOwn("effort_logs", req, "log_id")
            else -> refuse("invalid_action")
        }
    }

    endpoint("negative") { req ->
        val tid = req.teacherId
        if (req.action.isEmpty()) return@endpoint data(mapOf(
            "today_shamsi" to Jalali.today(),
            "students" to store.studentsOf(tid).map { store.studentItem(it) },
            "records" to store.table("negatives").filter { it.int("teacher_id") == tid }.sortedByDescending { it.int("id") }
                .map { n ->
                    mapOf("id" to n["id"], "student_id" to n.int("student_id"),
                        "student_name" to store.studentName(n.int("student_id")), "reason" to n.str("reason"),
                        "record_date" to n.str("record_date"))
                }
        ))
        when (req.action) {
            "add" -> when {
                req.int("student_id") == 0 || req.str("reason").isEmpty() -> refuse("empty_fields")
                store.ownStudent(tid, req.int("student_id")) == null -> refuse("forbidden_student")
                else -> {
                    store.insert("negatives", "teacher_id" to tid, "student_id" to req.int("student_id"),
                        "reason" to req.str("reason"), "record_date" to Jalali.today())
                    ok()
                }
            }
            "delete" -> deleteOwn("negatives", req, "record_id")
            else -> refuse("invalid_action")
        }
    }
}
