// Part of the school-portal stand-in (see PortalServer.kt): the report GETs, each computed from the
// stored grades, effort cards, negatives and absences: the leaderboard, the decline warnings, the
// report cards, the class charts, a student's analysis and the long-term trend.
package portal

import java.time.LocalDate
import kotlin.math.roundToInt

/** Level texts from the lowest (1) to the highest (4), and their colours. */
private val levelNames = listOf("نیاز به تلاش", "قابل قبول", "خوب", "خیلی خوب")
private val levelColors = listOf("#EF4444", "#F97316", "#3B82F6", "#10B981")

private fun levelValue(level: String): Int = levelNames.indexOf(level.trim()) + 1
private fun levelOf(mean: Double): String = levelNames[mean.roundToInt().coerceIn(1, 4) - 1]

/** The teacher's grades in date order (then by id), with a known level. */
private fun Store.gradesOf(teacherId: Int): List<Row> = table("grades")
    .filter { it.int("teacher_id") == teacherId && levelValue(it.str("grade_level")) > 0 }
    .sortedWith(compareBy({ it.str("grade_date") }, { it.int("id") }))

private fun List<Row>.scores() = map { levelValue(it.str("grade_level")).toDouble() }

/** The level of a student's mean score in a subject, or "-" without grades. */
private fun finalOf(grades: List<Row>): String = if (grades.isEmpty()) "-" else levelOf(grades.scores().average())

private fun Store.ofStudent(teacherId: Int, table: String, studentId: Int) =
    table(table).filter { it.int("teacher_id") == teacherId && it.int("student_id") == studentId }

/** The student asked for, or the first student by id when 0 or unknown. */
private fun Store.pickStudent(teacherId: Int, studentId: Int): Row? =
    studentsOf(teacherId).sortedBy { it.int("id") }.let { list -> list.firstOrNull { it.int("id") == studentId } ?: list.firstOrNull() }

private fun num(x: Double) = "%.1f".format(x)

fun PortalServer.reportsEndpoints() {
    endpoint("leaderboard") { req ->
        val tid = req.teacherId
        val grades = store.gradesOf(tid)
        val rows = store.studentsOf(tid).map { s ->
            val id = s.int("id")
            val gradesScore = grades.filter { it.int("student_id") == id }.sumOf { levelValue(it.str("grade_level")) }
            val effort = store.ofStudent(tid, "effort_logs", id).size
            val negative = store.ofStudent(tid, "negatives", id).size
            mutableMapOf<String, Any?>("student_id" to id, "student_name" to s.str("student_name"),
                "class_name" to store.className(s.int("class_id")), "grades_score" to gradesScore,
                "effort_score" to effort, "negative_score" to negative, "total_score" to gradesScore + effort - negative)
        }.sortedByDescending { it["total_score"] as Int }
        // Ties share a rank: the rank is one more than the number of higher totals.
        rows.forEach { r -> r["rank"] = rows.count { (it["total_score"] as Int) > (r["total_score"] as Int) } + 1 }
        data(mapOf("leaderboard" to rows))
    }

    endpoint("warnings") { req ->
        val tid = req.teacherId
        val grades = store.gradesOf(tid)
        val lists = listOf("needs_improvement", "level_drop", "other_declines", "negative_trend", "below_average")
            .associateWith { mutableListOf<Map<String, String>>() }
        fun add(list: String, student: Row, subject: String, date: String, msg: String) {
            lists.getValue(list) += mapOf("name" to student.str("student_name"), "subject" to subject, "date" to date, "msg" to msg)
        }
        val monthAgo = Jalali.format(LocalDate.now().minusDays(30))
        for (s in store.studentsOf(tid)) {
            for (subject in store.subjectsOf(tid)) {
                val own = grades.filter { it.int("student_id") == s.int("id") && it.int("subject_id") == subject.int("id") }
                if (own.isEmpty()) continue
                val name = subject.str("subject_name")
                val scores = own.scores()
                val last = own.last()
                if (scores.last() == 1.0) add("needs_improvement", s, name, last.str("grade_date"), "آخرین ارزشیابی در سطح «نیاز به تلاش» ثبت شده است")
                if (scores.size >= 2 && scores.last() < scores[scores.size - 2])
                    add("level_drop", s, name, last.str("grade_date"),
                        "افت سطح از «${levelNames[scores[scores.size - 2].toInt() - 1]}» به «${levelNames[scores.last().toInt() - 1]}»")
                if (scores.size >= 4 && scores.takeLast(3).average() < scores.dropLast(3).average())
                    add("other_declines", s, name, last.str("grade_date"), "میانگین سه ارزشیابی اخیر کمتر از ارزشیابی‌های پیشین است")
                // The class mean is over all the subject's grades in the student's class.
                val classIds = store.studentsOf(tid).filter { it.int("class_id") == s.int("class_id") }.map { it.int("id") }.toSet()
                val classMean = grades.filter { it.int("subject_id") == subject.int("id") && it.int("student_id") in classIds }.scores().average()
                if (scores.average() <= classMean - 0.5)
                    add("below_average", s, name, last.str("grade_date"),
                        "میانگین دانش‌آموز (${num(scores.average())}) کمتر از میانگین کلاس (${num(classMean)}) است")
            }
            val recent = store.ofStudent(tid, "negatives", s.int("id")).filter { it.str("record_date") >= monthAgo }
            if (recent.size >= 2)
                add("negative_trend", s, "انضباط", recent.maxOf { it.str("record_date") }, "${recent.size} مورد انضباطی در 30 روز اخیر")
        }
        val today = Jalali.today()
        data(lists + ("daily_report" to lists.values.flatten().filter { it["date"] == today }))
    }

    endpoint("reportcards") { req ->
        val tid = req.teacherId
        val grades = store.gradesOf(tid)
        val school = store.find("teachers", tid)?.str("school_name") ?: ""
        data(mapOf(
            "today_shamsi" to Jalali.today(),
            "current_month_name" to Jalali.monthName(),
            "students" to store.studentsOf(tid).map { s ->
                val id = s.int("id")
                val className = store.className(s.int("class_id"))
                mapOf("student_id" to id, "student_name" to s.str("student_name"), "national_id" to s.str("national_id"),
                    // A class is named "<grade> <suffix>".
                    "class_name" to className, "grade" to className.substringBefore(' '), "school_name" to school,
                    "subjects" to store.subjectsOf(tid).filter { it.int("class_id") == s.int("class_id") }.map { subj ->
                        val own = grades.filter { it.int("student_id") == id && it.int("subject_id") == subj.int("id") }
                        val count = { level: Int -> own.count { levelValue(it.str("grade_level")) == level } }
                        mapOf("subject_id" to subj.int("id"), "subject_name" to subj.str("subject_name"),
                            "count_exc" to count(4), "count_good" to count(3), "count_acc" to count(2), "count_need" to count(1),
                            "total_grades" to own.size, "final_status" to finalOf(own),
                            "total_effort" to store.ofStudent(tid, "effort_logs", id).count { it.int("subject_id") == subj.int("id") })
                    })
            }
        ))
    }

    endpoint("classcharts") { req ->
        val tid = req.teacherId
        val grades = store.gradesOf(tid)
        data(mapOf("charts" to store.subjectsOf(tid).map { subj ->
            val finals = store.studentsOf(tid).filter { it.int("class_id") == subj.int("class_id") }
                .map { s -> finalOf(grades.filter { it.int("student_id") == s.int("id") && it.int("subject_id") == subj.int("id") }) }
            val count = { level: Int -> finals.count { it == levelNames[level - 1] } }
            mapOf("subject_id" to subj.int("id"), "subject_name" to subj.str("subject_name"),
                "excellent" to count(4), "good" to count(3), "acceptable" to count(2), "needs_effort" to count(1),
                "total" to finals.count { it != "-" })
        }))
    }

    endpoint("analysis") { req ->
        val tid = req.teacherId
        val student = store.pickStudent(tid, req.int("analysis_student"))
        val grades = store.gradesOf(tid).filter { it.int("student_id") == student?.int("id") }
        data(mapOf(
            "students" to store.studentsOf(tid).sortedBy { it.int("id") }.map { mapOf("id" to it.int("id"), "student_name" to it.str("student_name")) },
            "student_name" to (student?.str("student_name") ?: ""),
            "subjects" to store.subjectsOf(tid).mapNotNull { subj ->
                val own = grades.filter { it.int("subject_id") == subj.int("id") }
                if (own.isEmpty()) return@mapNotNull null
                val scores = own.scores()
                val final = levelValue(finalOf(own))
                val first = levelNames[scores.first().toInt() - 1]
                val last = levelNames[scores.last().toInt() - 1]
                val reasoning = when {
                    scores.size == 1 -> "تنها یک ارزشیابی ثبت شده است و روندی هنوز دیده نمی‌شود"
                    scores.last() > scores.first() -> "روند رو به رشد: از «$first» به «$last» رسیده است"
                    scores.last() < scores.first() -> "روند نزولی: از «$first» به «$last» رسیده است"
                    else -> "عملکرد پایدار در سطح «$last»"
                }
                val rec = when {
                    scores.last() < scores.first() || final <= 2 -> "تمرین بیشتر در این درس و پیگیری همراه با والدین پیشنهاد می‌شود"
                    final == 4 -> "حفظ همین روند با فعالیت‌های تکمیلی و چالشی"
                    else -> "تمرین منظم و تشویق برای رسیدن به سطح بالاتر"
                }
                mapOf("id" to subj.int("id"), "name" to subj.str("subject_name"),
                    "dates" to own.map { it.str("grade_date") }, "scores" to scores,
                    "finalGrade" to levelNames[final - 1], "color" to levelColors[final - 1],
                    "reasoning" to reasoning, "rec" to rec,
                    "stats" to "تعداد ارزشیابی: ${own.size}  |  میانگین: ${num(scores.average())}")
            }
        ))
    }

    endpoint("longterm") { req ->
        val tid = req.teacherId
        val student = store.pickStudent(tid, req.int("longterm_student"))
        val grades = store.gradesOf(tid).filter { it.int("student_id") == student?.int("id") }
        data(mapOf(
            "students" to store.studentsOf(tid).sortedBy { it.int("id") }.map { mapOf("id" to it.int("id"), "student_name" to it.str("student_name")) },
            "subjects" to store.subjectsOf(tid).mapNotNull { subj ->
                val own = grades.filter { it.int("subject_id") == subj.int("id") }
                if (own.isEmpty()) return@mapNotNull null
                // One point per Jalali month: "YYYY/MM" and the month's mean score.
                val points = own.groupBy { it.str("grade_date").take(7) }.toSortedMap()
                    .map { (month, rows) -> mapOf("score" to rows.scores().average(), "date" to month) }
                val change = (points.last()["score"] as Double) - (points.first()["score"] as Double)
                val (status, color) = when {
                    change > 0 -> "رو به رشد" to "#10B981"
                    change < 0 -> "رو به افت" to "#EF4444"
                    else -> "ثابت" to "#3B82F6"
                }
                mapOf("subject_name" to subj.str("subject_name"), "points" to points, "status" to status, "badgeColor" to color)
            }
        ))
    }
}
