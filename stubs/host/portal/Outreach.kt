// Part of the school-portal stand-in (see PortalServer.kt): what the teacher sends out. Parent
// interactions (meeting requests and messages, kept in parent_records), class announcements, and
// teaching materials uploaded as files, which are kept in PortalServer.uploads and served at
// /uploads/<name>.
package portal

import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

private val parentTypes = listOf("meeting_request", "meeting_done", "message")

fun PortalServer.outreachEndpoints() {
    endpoint("parents") { req ->
        val tid = req.teacherId
        val records = store.table("parent_records").filter { it.int("teacher_id") == tid }
        if (req.action.isEmpty()) return@endpoint data(mapOf(
            "students" to store.studentsOf(tid).map { store.studentItem(it) },
            "stats" to mapOf(
                "total_requests" to records.count { it.str("type") != "message" },
                "done_meetings" to records.count { it.str("type") == "meeting_done" },
                "total_messages" to records.count { it.str("type") == "message" }
            ),
            "records" to records.reversed().map { r ->
                val created = LocalDateTime.parse(r.str("created_at"))
                mapOf("id" to r["id"], "student_id" to r.int("student_id"),
                    "student_name" to (store.find("students", r.int("student_id"))?.str("student_name") ?: ""),
                    "type" to r.str("type"), "message_content" to r.str("message_content"),
                    "persian_date" to Jalali.format(created.toLocalDate()),
                    "time_str" to created.format(DateTimeFormatter.ofPattern("HH:mm")))
            }
        ))
        val record = records.firstOrNull { it.int("id") == req.int("record_id") }
        when (req.action) {
            "add" -> when {
                req.int("student_id") == 0 || req.str("message_content").isEmpty() -> refuse("empty_fields")
                req.str("interaction_type") !in parentTypes.minus("meeting_done") -> refuse("invalid_type")
                store.ownStudent(tid, req.int("student_id")) == null -> refuse("forbidden_student")
                else -> {
                    store.insert("parent_records", "teacher_id" to tid, "student_id" to req.int("student_id"),
                        "type" to req.str("interaction_type"), "message_content" to req.str("message_content"),
                        "created_at" to LocalDateTime.now().withNano(0).toString())
                    ok()
                }
            }
            "confirm" -> when {
                record == null || record.str("type") != "meeting_request" -> refuse("invalid_record")
                else -> { record["type"] = "meeting_done"; ok() }
            }
            "delete" -> if (record == null) refuse("invalid_record") else { store.table("parent_records").remove(record); ok() }
            else -> refuse("invalid_action")
        }
    }

    endpoint("messages") { req ->
        val tid = req.teacherId
        val messages = store.table("announcements").filter { it.int("teacher_id") == tid }
        if (req.action.isEmpty()) return@endpoint data(mapOf(
            "classes" to store.classesOf(tid).map { mapOf("id" to it["id"], "class_name" to it.str("class_name")) },
            "messages" to messages.reversed().map { m ->
                mapOf("id" to m["id"], "class_name" to store.className(m.int("class_id")),
                    "message_text" to m.str("message_text"), "date" to m.str("date"))
            }
        ))
        when (req.action) {
            "send" -> {
                val classId = req.int("class_id")
                when {
                    classId == 0 || req.str("message_text").isEmpty() -> refuse("empty_fields")
                    store.classesOf(tid).none { it.int("id") == classId } -> refuse("forbidden_class")
                    else -> {
                        store.insert("announcements", "teacher_id" to tid, "class_id" to classId,
                            "message_text" to req.str("message_text"), "date" to Jalali.today())
                        ok()
                    }
                }
            }
            "delete" -> {
                val message = messages.firstOrNull { it.int("id") == req.int("msg_id") }
                if (message == null) refuse("invalid_message") else { store.table("announcements").remove(message); ok() }
            }
            else -> refuse("invalid_action")
        }
    }

    endpoint("materials") { req ->
        val tid = req.teacherId
        val materials = store.table("materials").filter { it.int("teacher_id") == tid }
        if (req.action.isEmpty()) return@endpoint data(mapOf(
            "subjects" to store.subjectsOf(tid).map { store.subjectItem(it) },
            "topics" to store.topicsOf(tid).map { topicItem(it) },
            "materials" to materials.reversed().map { m ->
                mapOf("id" to m["id"], "material_type" to m.str("material_type"), "title" to m.str("title"),
                    "description" to m.str("description"),
                    "subject_name" to (store.find("subjects", m.int("subject_id"))?.str("subject_name") ?: ""),
                    "topic_name" to (store.find("topics", m.int("topic_id"))?.str("topic_name") ?: ""),
                    "file_path" to "${url}uploads/${m.str("file_name")}", "file_type" to m.str("file_type"),
                    "date" to m.str("date"))
            }
        ))
        when (req.action) {
            "upload" -> {
                val file = req.files["material_file"]
                val subjectId = req.int("subject_id")
                when {
                    file == null || subjectId == 0 || req.str("material_type").isEmpty() || req.str("title").isEmpty() -> refuse("empty_fields")
                    file.bytes.size > 5 * 1024 * 1024 -> refuse("file_too_large")
                    store.ownSubject(tid, subjectId) == null -> refuse("forbidden_subject")
                    else -> {
                        val type = file.fileName.substringAfterLast('.', "").lowercase()
                        val row = store.insert("materials", "teacher_id" to tid, "subject_id" to subjectId,
                            "topic_id" to req.int("topic_id"), "material_type" to req.str("material_type"),
                            "title" to req.str("title"), "description" to req.str("description"),
                            "file_type" to type, "date" to Jalali.today())
                        row["file_name"] = if (type.isEmpty()) "${row["id"]}" else "${row["id"]}.$type"
                        File(uploads, row.str("file_name")).writeBytes(file.bytes)
                        ok()
                    }
                }
            }
            "delete" -> {
                val material = materials.firstOrNull { it.int("id") == req.int("mat_id") }
                if (material == null) refuse("invalid_material") else {
                    store.table("materials").remove(material)
                    File(uploads, material.str("file_name")).delete()
                    ok()
                }
            }
            else -> refuse("invalid_action")
        }
    }
}
