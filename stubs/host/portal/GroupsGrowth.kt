// Part of the school-portal stand-in (see PortalServer.kt): the teacher's student groups
// (api_teacher_groups.php: list, save, delete) and the smart-growth report
// (api_teacher_smart_growth.php), which is computed from the stored grades and negatives.
package portal

/** Descriptive levels and their values (خیلی خوب=4 … نیاز به تلاش=1). */
private val levels = mapOf("خیلی خوب" to 4, "خوب" to 3, "قابل قبول" to 2, "نیاز به تلاش" to 1)

private fun levelOf(row: Row): Int = levels[row.str("grade_level")] ?: 0

// Group ids are longs: a group made on the phone has the current time in milliseconds as its id.
private val Row.id: Long get() = (this["id"] as Number).toLong()
private val Request.groupId: Long get() = str("group_id").toLongOrNull() ?: 0L

fun PortalServer.groupsAndGrowthEndpoints() {
    endpoint("groups") { req ->
        val tid = req.teacherId
        val own = store.table("groups").filter { it.int("teacher_id") == tid }
        if (req.action.isEmpty()) return@endpoint data(mapOf("success" to true,
            "groups" to own.map { mapOf("id" to it["id"], "name" to it.str("name"), "student_ids" to it["student_ids"]) }))
        when (req.action) {
            // group_id 0 or one the server doesn't know creates the group; a group made on the
            // phone keeps the id the phone gave it, as the app goes on using that id.
            "save" -> {
                val ids = req.list("student_ids").map { it.asInt }
                val group = own.firstOrNull { it.id == req.groupId }
                when {
                    req.str("name").isEmpty() -> refuse("empty_fields")
                    ids.any { store.ownStudent(tid, it) == null } -> refuse("forbidden_student")
                    group != null -> { group["name"] = req.str("name"); group["student_ids"] = ids; ok() }
                    else -> {
                        val id = req.groupId.takeIf { id -> id != 0L && store.table("groups").none { it.id == id } }
                        val columns = listOfNotNull(id?.let { "id" to it }, "teacher_id" to tid, "name" to req.str("name"), "student_ids" to ids)
                        store.insert("groups", *columns.toTypedArray())
                        ok()
                    }
                }
            }
            "delete" -> {
                val group = own.firstOrNull { it.id == req.groupId } ?: return@endpoint refuse("forbidden_group")
                store.table("groups").remove(group)
                ok()
            }
            else -> refuse("invalid_action")
        }
    }

    endpoint("smart_growth") { req ->
        val tid = req.teacherId
        val subjects = store.subjectsOf(tid).associateBy { it.int("id") }
        val growth = mutableListOf<Pair<Int, Map<String, Any?>>>()
        val interventions = mutableListOf<Map<String, Any?>>()
        for (student in store.studentsOf(tid)) {
            val sid = student.int("id")
            // The student's grades per subject, oldest first.
            val bySubject = store.table("grades")
                .filter { it.int("student_id") == sid && it.int("subject_id") in subjects && levelOf(it) > 0 }
                .sortedWith(compareBy<Row>({ it.str("grade_date") }, { it.int("id") }))
                .groupBy { it.int("subject_id") }
            val grown = mutableListOf<Map<String, Any?>>()
            val alerts = mutableListOf<Map<String, Any?>>()
            var urgent = false
            for ((subjectId, rows) in bySubject) {
                val name = subjects.getValue(subjectId).str("subject_name")
                val v = rows.map(::levelOf)
                // Growth: the later half of the grades averages above the earlier half.
                if (v.size >= 2) {
                    val early = v.take(v.size / 2).average()
                    val late = v.drop(v.size / 2).average()
                    if (late > early) {
                        val steps = v.zipWithNext { a, b -> b - a }
                        val patterns = listOfNotNull(
                            "رشد پیوسته".takeIf { steps.all { it >= 0 } },
                            "جهش".takeIf { steps.any { it >= 2 } }
                        ).ifEmpty { listOf("رشد با نوسان") }
                        grown += mapOf("subject_name" to name, "growth_percent" to Math.round((late - early) / early * 100).toInt(), "patterns" to patterns)
                    }
                }
                // Warnings: a last grade of نیاز به تلاش, a drop in level, or the last three
                // averaging below the earlier ones.
                val notes = mutableListOf<String>()
                if (v.last() == 1) { notes += "آخرین ارزشیابی: نیاز به تلاش"; urgent = true }
                if (v.size >= 2 && v.last() < v[v.size - 2]) notes += "افت سطح از «${rows[v.size - 2].str("grade_level")}» به «${rows.last().str("grade_level")}»"
                if (v.size >= 4 && v.takeLast(3).average() < v.dropLast(3).average()) notes += "روند نزولی در سه ارزشیابی اخیر"
                if (notes.isNotEmpty()) alerts += mapOf("subject_name" to name, "alerts" to notes)
            }
            val negatives = store.table("negatives").filter { it.int("student_id") == sid && it.int("teacher_id") == tid }
            val base = mapOf("student_id" to sid, "student_name" to student.str("student_name"), "class_name" to store.className(student.int("class_id")))
            if (grown.isNotEmpty()) growth += grown.maxOf { it["growth_percent"] as Int } to (base + ("subjects" to grown))
            if (alerts.isNotEmpty() || negatives.size >= 2) interventions += base + mapOf(
                "priority" to if (urgent || negatives.size >= 3) "high" else "medium",
                "subjects" to alerts,
                "disciplinary_notes" to negatives.map { it.str("reason") })
        }
        val growthStudents = growth.sortedByDescending { it.first }.map { it.second }
        val interventionStudents = interventions.sortedBy { if (it["priority"] == "high") 0 else 1 }
        data(mapOf("success" to true, "total_improved" to growthStudents.size, "total_interventions" to interventionStudents.size,
            "growth_students" to growthStudents, "intervention_students" to interventionStudents))
    }
}
