// Part of the school-portal stand-in (see PortalServer.kt): the teacher's online exams, their
// questions, and the results of the students' answers. Tables: exams (teacher_id, subject_id,
// exam_title, exam_duration, start_time), questions (exam_id, question_type, question_text,
// option_1..4, correct_option, correct_options, true_false_answer, blank_answers, matching_pairs)
// and answers (exam_id, question_id, student_id, audio_url, score_fraction, grade_status,
// graded_at). The students' app writes the answers; tests and tries record them with
// Store.recordAnswer.
package portal

fun Store.examsOf(teacherId: Int): List<Row> = table("exams").filter { it.int("teacher_id") == teacherId }
fun Store.ownExam(teacherId: Int, examId: Int): Row? = examsOf(teacherId).firstOrNull { it.int("id") == examId }
fun Store.questionsOf(examId: Int): List<Row> = table("questions").filter { it.int("exam_id") == examId }
fun Store.answersOf(examId: Int): List<Row> = table("answers").filter { it.int("exam_id") == examId }

/** Grade status of a score fraction: null means an audio answer not graded yet. */
fun gradeStatus(fraction: Double?): String = when {
    fraction == null -> "pending"
    fraction >= 1.0 -> "correct"
    fraction <= 0.0 -> "wrong"
    else -> "partial"
}

/**
 * A student's answer as the students' app records it: an auto-graded one with its score fraction,
 * an audio one with the recording's URL and no score until the teacher grades it.
 */
fun Store.recordAnswer(examId: Int, studentId: Int, questionId: Int, scoreFraction: Double? = null, audioUrl: String = ""): Row =
    insert("answers", "exam_id" to examId, "question_id" to questionId, "student_id" to studentId, "audio_url" to audioUrl,
        "score_fraction" to scoreFraction, "grade_status" to gradeStatus(scoreFraction), "graded_at" to null)

fun PortalServer.examEndpoints() {
    endpoint("exams") { req ->
        val tid = req.teacherId
        if (req.action.isEmpty()) return@endpoint data(mapOf(
            "exams" to store.examsOf(tid).map { e ->
                val subject = store.find("subjects", e.int("subject_id"))
                mapOf("id" to e["id"], "exam_title" to e.str("exam_title"), "subject_name" to (subject?.str("subject_name") ?: ""),
                    "class_name" to store.className(subject?.int("class_id") ?: 0), "exam_duration" to e.int("exam_duration"),
                    "start_time" to e.str("start_time"), "question_count" to store.questionsOf(e.int("id")).size,
                    "participants" to store.answersOf(e.int("id")).map { it.int("student_id") }.distinct().size)
            },
            "subjects" to store.subjectsOf(tid).map {
                mapOf("id" to it["id"], "subject_name" to it.str("subject_name"), "class_name" to store.className(it.int("class_id")))
            }
        ))
        when (req.action) {
            "create" -> {
                val subjectId = req.int("subject_id")
                when {
                    subjectId == 0 || req.str("exam_title").isEmpty() -> refuse("empty_fields")
                    store.ownSubject(tid, subjectId) == null -> refuse("forbidden_subject")
                    else -> {
                        store.insert("exams", "teacher_id" to tid, "subject_id" to subjectId, "exam_title" to req.str("exam_title"),
                            "exam_duration" to req.int("exam_duration"), "start_time" to req.str("start_time"))
                        ok()
                    }
                }
            }
            "delete" -> {
                val exam = store.ownExam(tid, req.int("exam_id")) ?: return@endpoint refuse("forbidden_exam")
                store.table("answers").removeAll { it.int("exam_id") == exam.int("id") }
                store.table("questions").removeAll { it.int("exam_id") == exam.int("id") }
                store.table("exams").remove(exam)
                ok()
            }
            "duplicate" -> {
                val source = store.ownExam(tid, req.int("source_exam_id"))
                when {
                    req.str("new_title").isEmpty() -> refuse("empty_fields")
                    source == null -> refuse("forbidden_exam")
                    else -> {
                        val copy = store.insert("exams", *(source - "id").toList().toTypedArray())
                        copy["exam_title"] = req.str("new_title")
                        copy["start_time"] = req.str("new_start_time")
                        store.questionsOf(source.int("id")).forEach { q ->
                            store.insert("questions", *(q - "id").toList().toTypedArray())["exam_id"] = copy["id"]
                        }
                        ok("exam_id" to copy["id"])
                    }
                }
            }
            else -> refuse("invalid_action")
        }
    }

    endpoint("exam_questions") { req ->
        val tid = req.teacherId
        if (req.action.isEmpty()) return@endpoint data(mapOf(
            "questions" to (store.ownExam(tid, req.int("exam_id"))?.let { store.questionsOf(it.int("id")) } ?: emptyList()).map { q ->
                mapOf("id" to q["id"], "question_type" to q.str("question_type"), "question_text" to q.str("question_text"),
                    "option_1" to q.str("option_1"), "option_2" to q.str("option_2"), "option_3" to q.str("option_3"),
                    "option_4" to q.str("option_4"), "correct_option" to q.int("correct_option"),
                    "correct_options" to q["correct_options"], "true_false_answer" to q["true_false_answer"],
                    "blank_answers" to q["blank_answers"], "matching_pairs" to q["matching_pairs"])
            }
        ))
        when (req.action) {
            "add" -> {
                val type = req.str("question_type")
                val correct = req.int("correct_option")
                val blanks = req.list("blank_answers").map { it.asString.trim() }.filter { it.isNotEmpty() }
                val pairs = req.list("matching_pairs").map { p ->
                    p.asJsonObject.let { mapOf("key" to (it.get("key")?.asString ?: "").trim(), "value" to (it.get("value")?.asString ?: "").trim()) }
                }
                val complete = when (type) {
                    "multiple_choice" -> req.str("option_1").isNotEmpty() && req.str("option_2").isNotEmpty() &&
                        correct in 1..4 && req.str("option_$correct").isNotEmpty()
                    "true_false" -> req.int("true_false_answer") in 0..1 && req.str("true_false_answer").isNotEmpty()
                    "fill_blank" -> blanks.isNotEmpty()
                    "matching" -> pairs.isNotEmpty() && pairs.all { it.getValue("key").isNotEmpty() && it.getValue("value").isNotEmpty() }
                    else -> true
                }
                when {
                    store.ownExam(tid, req.int("exam_id")) == null -> refuse("forbidden_exam")
                    type !in listOf("multiple_choice", "true_false", "fill_blank", "matching", "audio") -> refuse("invalid_type")
                    req.str("question_text").isEmpty() || !complete -> refuse("empty_fields")
                    else -> {
                        store.insert("questions", "exam_id" to req.int("exam_id"), "question_type" to type,
                            "question_text" to req.str("question_text"),
                            *(1..4).map { "option_$it" to req.str("option_$it") }.toTypedArray(),
                            "correct_option" to correct, "correct_options" to req.list("correct_options").map { it.asInt },
                            "true_false_answer" to req.str("true_false_answer").toIntOrNull(),
                            "blank_answers" to blanks, "matching_pairs" to pairs)
                        ok()
                    }
                }
            }
            "delete" -> {
                val question = store.find("questions", req.int("question_id"))
                    ?.takeIf { store.ownExam(tid, it.int("exam_id")) != null } ?: return@endpoint refuse("forbidden_exam")
                store.table("answers").removeAll { it.int("question_id") == question.int("id") }
                store.table("questions").remove(question)
                ok()
            }
            else -> refuse("invalid_action")
        }
    }

    endpoint("exam_results") { req ->
        val tid = req.teacherId
        val exam = store.ownExam(tid, req.int("exam_id"))
        val answers = exam?.let { store.answersOf(it.int("id")) } ?: emptyList()
        val byStudent = answers.groupBy { it.int("student_id") }
        val fractions = { rows: List<Row> -> rows.mapNotNull { (it["score_fraction"] as? Number)?.toDouble() } }
        val audio = { rows: List<Row> -> rows.filter { it.str("audio_url").isNotEmpty() } }
        fun audioItem(a: Row) = mapOf("question_id" to a.int("question_id"),
            "question_text" to (store.find("questions", a.int("question_id"))?.str("question_text") ?: ""),
            "audio_url" to a.str("audio_url"), "question_score" to 1.0)
        val studentAudio = audio(byStudent[req.int("student_id")] ?: emptyList())
        when (req.action) {
            "" -> {
                val total = store.questionsOf(exam?.int("id") ?: 0).size
                data(mapOf("results" to byStudent.map { (studentId, rows) ->
                    val percent = if (total == 0) 0 else Math.round(100 * fractions(rows).sum() / total).toInt()
                    mapOf("id" to studentId, "student_id" to studentId,
                        "student_name" to (store.find("students", studentId)?.str("student_name") ?: ""),
                        "score_percent" to percent,
                        "grade_level" to when { percent >= 85 -> "خیلی خوب"; percent >= 70 -> "خوب"; percent >= 50 -> "قابل قبول"; else -> "نیاز به تلاش" },
                        "correct_count" to fractions(rows).count { it >= 1.0 }, "wrong_count" to fractions(rows).count { it <= 0.0 },
                        "total_questions" to total)
                }.sortedByDescending { it["score_percent"] as Int }))
            }
            "get_stats" -> ok("stats" to byStudent.map { (studentId, rows) ->
                mapOf("student_id" to studentId, "correct_count" to fractions(rows).count { it >= 1.0 },
                    "partial_count" to fractions(rows).count { it > 0.0 && it < 1.0 }, "wrong_count" to fractions(rows).count { it <= 0.0 },
                    "pending_count" to rows.count { it["score_fraction"] == null }, "audio_count" to audio(rows).size)
            })
            "get_audio" -> ok("answers" to studentAudio.filter { it["score_fraction"] == null }.map { audioItem(it) })
            "get_audio_review" -> ok("answers" to studentAudio.filter { it["score_fraction"] != null }.map { audioItem(it) + ("grade_status" to it.str("grade_status")) })
            "submit_grade" -> {
                val answer = answers.firstOrNull { it.int("student_id") == req.int("student_id") && it.int("question_id") == req.int("question_id") }
                val fraction = req.double("score_fraction")
                val gradedAt = answer?.get("graded_at") as? Long
                when {
                    exam == null -> refuse("forbidden_exam")
                    answer == null -> refuse("not_found")
                    fraction == null || fraction !in 0.0..1.0 -> refuse("empty_fields")
                    gradedAt != null && System.currentTimeMillis() - gradedAt > GRADE_CHANGE_WINDOW_MS -> refuse("deadline_passed")
                    else -> {
                        answer["score_fraction"] = fraction
                        answer["grade_status"] = gradeStatus(fraction)
                        answer["graded_at"] = gradedAt ?: System.currentTimeMillis()
                        ok()
                    }
                }
            }
            else -> refuse("invalid_action")
        }
    }
}

/** A grade may be changed for seven days after the teacher first gave it. */
const val GRADE_CHANGE_WINDOW_MS = 7L * 24 * 60 * 60 * 1000
