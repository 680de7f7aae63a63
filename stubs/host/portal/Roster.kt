// Part of the school-portal stand-in (see PortalServer.kt): the teacher's classes, students,
// subjects and topics, which every section's forms list. Table names shared by the other parts:
// classes, students, subjects, topics, grades, absences, effort_logs, negatives, parent_records.
package portal

/** Tables whose rows belong to a student; a student with any of them can't be deleted. */
val studentRecordTables = listOf("grades", "absences", "effort_logs", "negatives", "parent_records")

fun Store.classesOf(teacherId: Int): List<Row> = table("classes").filter { it.int("teacher_id") == teacherId }

/** A teacher's students are the students of the teacher's classes. */
fun Store.studentsOf(teacherId: Int): List<Row> {
    val classIds = classesOf(teacherId).map { it.int("id") }.toSet()
    return table("students").filter { it.int("class_id") in classIds }
}

fun Store.subjectsOf(teacherId: Int): List<Row> = table("subjects").filter { it.int("teacher_id") == teacherId }

fun Store.className(classId: Int): String = find("classes", classId)?.str("class_name") ?: ""

/** The shared shapes of the forms: {id, student_name, class_id, class_name} and the subject's. */
fun Store.studentItem(s: Row) = mapOf("id" to s["id"], "student_name" to s.str("student_name"),
    "class_id" to s.int("class_id"), "class_name" to className(s.int("class_id")))

fun Store.subjectItem(s: Row) = mapOf("id" to s["id"], "subject_name" to s.str("subject_name"),
    "class_id" to s.int("class_id"), "class_name" to className(s.int("class_id")))

fun Store.topicsOf(teacherId: Int): List<Row> {
    val subjectIds = subjectsOf(teacherId).map { it.int("id") }.toSet()
    return table("topics").filter { it.int("subject_id") in subjectIds }
}

fun topicItem(t: Row) = mapOf("id" to t["id"], "topic_name" to t.str("topic_name"), "subject_id" to t.int("subject_id"))

fun Store.ownStudent(teacherId: Int, studentId: Int): Row? = studentsOf(teacherId).firstOrNull { it.int("id") == studentId }
fun Store.ownSubject(teacherId: Int, subjectId: Int): Row? = subjectsOf(teacherId).firstOrNull { it.int("id") == subjectId }

fun Store.recordCount(studentId: Int): Int = studentRecordTables.sumOf { t -> table(t).count { it.int("student_id") == studentId } }

fun PortalServer.rosterEndpoints() {
    endpoint("students") { req ->
        val tid = req.teacherId
        if (req.action.isEmpty()) return@endpoint data(mapOf(
            "classes" to store.classesOf(tid).map { c ->
                mapOf("id" to c["id"], "class_name" to c.str("class_name"),
                    "school_name" to (store.find("teachers", tid)?.str("school_name") ?: ""))
            },
            "students" to store.studentsOf(tid).map { s ->
                store.studentItem(s) + mapOf("national_id" to s.str("national_id"), "total_records" to store.recordCount(s.int("id")))
            }
        ))
        when (req.action) {
            "add" -> {
                val classId = req.int("class_id")
                when {
                    listOf("student_name", "national_id", "password").any { req.str(it).isEmpty() } || classId == 0 -> refuse("empty_fields")
                    store.classesOf(tid).none { it.int("id") == classId } -> refuse("forbidden_class")
                    store.table("students").any { it.str("national_id") == req.str("national_id") } -> refuse("duplicate_national_id")
                    else -> {
                        store.insert("students", "student_name" to req.str("student_name"), "national_id" to req.str("national_id"),
                            "class_id" to classId, "password" to req.str("password"))
                        ok()
                    }
                }
            }
            "delete" -> {
                val student = store.ownStudent(tid, req.int("student_id"))
                when {
                    student == null -> refuse("forbidden_student")
                    store.recordCount(student.int("id")) > 0 -> refuse("has_records")
                    else -> { store.table("students").remove(student); ok() }
                }
            }
            "change_password" -> {
                val student = store.ownStudent(tid, req.int("student_id"))
                when {
                    req.str("new_password").isEmpty() -> refuse("empty_fields")
                    student == null -> refuse("forbidden_student")
                    else -> { student["password"] = req.str("new_password"); ok() }
                }
            }
            else -> refuse("invalid_action")
        }
    }

    endpoint("subjects") { req ->
        val tid = req.teacherId
        if (req.action.isEmpty()) {
            val subjects = store.subjectsOf(tid)
            return@endpoint data(mapOf(
                "subjects" to subjects.map { s ->
                    store.subjectItem(s) + ("has_grades" to store.table("grades").any { it.int("subject_id") == s.int("id") })
                },
                "classes" to store.classesOf(tid).map { mapOf("id" to it["id"], "class_name" to it.str("class_name")) },
                "subject_count" to subjects.size
            ))
        }
        when (req.action) {
            "add" -> {
                val name = req.str("subject_name")
                val classId = req.int("class_id")
                when {
                    name.isEmpty() || classId == 0 -> refuse("empty_fields")
                    store.classesOf(tid).none { it.int("id") == classId } -> refuse("forbidden_class")
                    store.subjectsOf(tid).any { it.str("subject_name") == name && it.int("class_id") == classId } -> refuse("duplicate")
                    else -> { store.insert("subjects", "teacher_id" to tid, "subject_name" to name, "class_id" to classId); ok() }
                }
            }
            "delete" -> {
                val subject = store.ownSubject(tid, req.int("subject_id"))
                when {
                    subject == null -> refuse("forbidden_subject")
                    store.table("grades").any { it.int("subject_id") == subject.int("id") } -> refuse("has_grades")
                    else -> { store.table("subjects").remove(subject); ok() }
                }
            }
            else -> refuse("invalid_action")
        }
    }

    endpoint("topics") { req ->
        val subjectId = req.int("subject_id")
        val name = req.str("topic_name")
        when {
            name.isEmpty() || subjectId == 0 -> refuse("empty_fields")
            store.ownSubject(req.teacherId, subjectId) == null -> refuse("forbidden_subject")
            else -> {
                val topic = store.insert("topics", "subject_id" to subjectId, "topic_name" to name)
                ok("id" to topic["id"], "topic_name" to name, "subject_id" to subjectId)
            }
        }
    }
}
