package com.belvevio.belvevio

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.belvevio.belvevio.models.AnalysisFormData
import com.belvevio.belvevio.models.ClassChartsFormData
import com.belvevio.belvevio.models.GradeFormData
import com.belvevio.belvevio.models.LeaderboardFormData
import com.belvevio.belvevio.models.LongtermFormData
import com.belvevio.belvevio.models.ReportCardsFormData
import com.belvevio.belvevio.models.WarningsFormData
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.screens.AnalysisScreen
import com.belvevio.belvevio.ui.screens.ClassChartsScreen
import com.belvevio.belvevio.ui.screens.LeaderboardScreen
import com.belvevio.belvevio.ui.screens.LongtermScreen
import com.belvevio.belvevio.ui.screens.ReportCardsScreen
import com.belvevio.belvevio.ui.screens.WarningsScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.apache.pdfbox.pdmodel.PDDocument
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import portal.Jalali
import portal.data
import portal.str
import java.io.File

/** Sections 10–15, each composed as the scaffold's branch composes it, on rows the test stores. */
@RunWith(RobolectricTestRunner::class)
class ReportsTest {
    private val signedIn = SignedIn()
    private val store = signedIn.server.store
    private val tid = signedIn.teacher.id

    @After
    fun stop() = signedIn.server.stop()

    /** A section's states, as the scaffold holds them. */
    class Section<T>(val scope: CoroutineScope, val api: TeacherApiService) {
        val data: MutableState<T?> = mutableStateOf(null)
        val loading = mutableStateOf(false)
    }

    @Composable
    private fun <T> section(): Section<T> {
        val scope = rememberCoroutineScope()
        return remember { Section(scope, TeacherApiService()) }
    }

    private fun grade(student: Int, subject: Int, level: String, date: String = "1403/07/01") =
        store.insert("grades", "teacher_id" to tid, "student_id" to student, "subject_id" to subject, "topic_id" to 0,
            "grade_level" to level, "description" to "", "teacher_feedback" to "", "grade_date" to date)

    private fun effort(student: Int, subject: Int) =
        store.insert("effort_logs", "teacher_id" to tid, "student_id" to student, "subject_id" to subject, "reason" to "تمرین", "log_date" to Jalali.today())

    private fun negative(student: Int) =
        store.insert("negatives", "teacher_id" to tid, "student_id" to student, "reason" to "بی‌نظمی", "record_date" to Jalali.today())

    /** The PDF the app last handed on: the intent's action, the file's name and its page count. */
    private fun nextPdf(): Triple<String, String, Int> {
        val started = shadowOf(signedIn.activity).nextStartedActivity
        val intent = if (started.action == Intent.ACTION_CHOOSER) started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!! else started
        val name = (intent.data ?: intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))!!.lastPathSegment!!
        return Triple(intent.action!!, name, PDDocument.load(File(signedIn.activity.getExternalFilesDir(null), name)).use { it.numberOfPages })
    }

    private fun Screen.ordered(vararg names: String) = texts().filter { it in names }.distinct()

    @Test
    fun leaderboardRanksStudentsByTheirComputedScores() {
        val (ali, mina, reza) = listOf("علی", "مینا", "رضا").mapIndexed { i, n -> signedIn.addStudent(n, "10$i") }
        val math = signedIn.addSubject("ریاضی")
        grade(reza, math, "خیلی خوب"); grade(reza, math, "خیلی خوب")            // 8
        grade(ali, math, "خوب"); effort(ali, math)                               // 3 + 1
        grade(mina, math, "قابل قبول"); grade(mina, math, "خوب"); negative(mina) // 5 - 1
        val screen = signedIn.show {
            val s = section<LeaderboardFormData>()
            LeaderboardScreen(s.data.value, s.loading.value, {}, { loadLeaderboard(s.scope, s.api, s.loading, s.data, tid) })
            LaunchedEffect(Unit) { loadLeaderboard(s.scope, s.api, s.loading, s.data, tid) }
        }
        screen.waitFor("the ranking") { screen.has("امتیاز کل") }
        assertEquals(listOf("رضا", "علی", "مینا"), screen.ordered("علی", "مینا", "رضا"))
        assertTrue(screen.has("نمرات: ۸  |  تلاش: ۰  |  منفی: ۰"))
        // Equal totals share the second rank.
        assertEquals(listOf("🥇", "🥈", "🥈"), screen.texts().filter { it in listOf("🥇", "🥈", "🥉") })
    }

    @Composable
    private fun Warnings(s: Section<WarningsFormData>) {
        WarningsScreen(s.data.value, s.loading.value, {}, { loadWarnings(s.scope, s.api, s.loading, s.data, tid) },
            { items -> exportWarnings(s.scope, signedIn.activity, signedIn.teacher, items) },
            { items -> shareWarnings(s.scope, signedIn.activity, signedIn.teacher, items) })
        LaunchedEffect(Unit) { loadWarnings(s.scope, s.api, s.loading, s.data, tid) }
    }

    @Test
    fun warningsShowOneTilePerStudentWithTheCriticalFirst() {
        val mina = signedIn.addStudent("مینا", "200")
        val ali = signedIn.addStudent("علی", "201")
        val math = signedIn.addSubject("ریاضی")
        val science = signedIn.addSubject("علوم")
        listOf("خیلی خوب", "خیلی خوب", "خوب", "قابل قبول").forEachIndexed { i, l -> grade(mina, science, l, "1403/07/0${i + 1}") }
        negative(mina); negative(mina)
        grade(ali, math, "خوب", "1403/07/01"); grade(ali, math, "نیاز به تلاش", "1403/07/08")
        val screen = signedIn.show { Warnings(section()) }
        screen.waitFor("the tiles") { screen.has("درس دارای هشدار افت") }
        assertEquals(listOf("علی", "مینا"), screen.ordered("علی", "مینا"))
        assertEquals(listOf("بسیار فوری", "فوری"), screen.texts().filter { it == "بسیار فوری" || it == "فوری" })
        assertTrue(screen.has("۲ درس دارای هشدار افت"))
        listOf("📚 درس: ریاضی", "📚 درس: علوم", "📚 درس: انضباط", "افت سطح از «خوب» به «نیاز به تلاش»",
            "میانگین سه ارزشیابی اخیر کمتر از ارزشیابی‌های پیشین است", "2 مورد انضباطی در 30 روز اخیر")
            .forEach { assertTrue(it, screen.has(it)) }
        screen.click("📄 چاپ PDF")
        assertEquals(Triple(Intent.ACTION_VIEW, "گزارش_هشدارهای_افت.pdf", 1), nextPdf())
        screen.click("📤 اشتراک")
        assertEquals(Triple(Intent.ACTION_SEND, "گزارش_هشدارهای_افت.pdf", 1), nextPdf())
    }

    @Test
    fun noWarningsToExportGivesTheToast() {
        val screen = signedIn.show { Warnings(section()) }
        screen.waitFor("the empty list") { screen.has("هیچ دانش‌آموزی در وضعیت هشدار نیست") }
        screen.click("📄 چاپ PDF")
        assertEquals("اطلاعاتی جهت چاپ وجود ندارد", ShadowToast.getTextOfLatestToast())
        screen.click("📤 اشتراک")
        assertEquals("اطلاعاتی جهت اشتراک وجود ندارد", ShadowToast.getTextOfLatestToast())
    }

    @Composable
    private fun ReportCards(s: Section<ReportCardsFormData>) {
        ReportCardsScreen(s.data.value, s.loading.value, {}, { loadReportCards(s.scope, s.api, s.loading, s.data, tid) },
            { student -> exportReportCard(s.scope, signedIn.activity, s.data, student) },
            { student -> shareReportCard(s.scope, signedIn.activity, s.data, student) },
            { exportAllReportCards(s.scope, signedIn.activity, s.data) },
            { shareAllReportCards(s.scope, signedIn.activity, s.data) })
        LaunchedEffect(Unit) { loadReportCards(s.scope, s.api, s.loading, s.data, tid) }
    }

    @Test
    fun reportCardsShowEachStudentsLevelCountsAndFinalStatus() {
        val ali = signedIn.addStudent("علی", "300")
        val mina = signedIn.addStudent("مینا", "301")
        val math = signedIn.addSubject("ریاضی")
        signedIn.addSubject("علوم")
        grade(ali, math, "خیلی خوب"); grade(ali, math, "خیلی خوب"); grade(ali, math, "خوب"); effort(ali, math)
        grade(mina, math, "قابل قبول"); grade(mina, math, "نیاز به تلاش")
        val screen = signedIn.show { ReportCards(section()) }
        screen.waitFor("the report card") { screen.has("ریاضی") }
        fun row(subject: String) = screen.texts().let { t -> t.subList(t.indexOf(subject), t.indexOf(subject) + 7) }
        assertEquals(listOf("ریاضی", "۲", "۱", "-", "-", "خیلی خوب", "⭐ ۱"), row("ریاضی"))
        assertEquals(listOf("علوم", "-", "-", "-", "-", "-", "-"), row("علوم"))
        screen.click("علی")
        screen.click("مینا")
        screen.waitFor("the second student") { screen.has("کد ملی: ۳۰۱") }
        assertEquals(listOf("ریاضی", "-", "-", "۱", "۱", "قابل قبول", "-"), row("ریاضی"))
        screen.click("دانلود PDF")
        assertEquals(Triple(Intent.ACTION_VIEW, "کارنامه_مینا.pdf", 1), nextPdf())
        screen.click("📤 اشتراک")
        assertEquals(Triple(Intent.ACTION_SEND, "کارنامه_مینا.pdf", 1), nextPdf())
        screen.click("PDF کل کلاس")
        assertEquals(Triple(Intent.ACTION_VIEW, "کارنامه_کل_کلاس.pdf", 2), nextPdf())
        screen.click("اشتراک همه")
        assertEquals(Triple(Intent.ACTION_SEND, "کارنامه_کل_کلاس.pdf", 2), nextPdf())
    }

    @Test
    fun classChartsCountLevelsAndWeighTheGrades() {
        val (ali, mina) = listOf("علی", "مینا").mapIndexed { i, n -> signedIn.addStudent(n, "40$i") }
        signedIn.addStudent("رضا", "402")
        val math = signedIn.addSubject("ریاضی")
        grade(ali, math, "خیلی خوب"); grade(ali, math, "خیلی خوب")
        grade(mina, math, "خوب"); grade(mina, math, "قابل قبول")
        // GET grades is the grades section's; until it is on this branch, the stored rows are served in its shape.
        if (signedIn.get("grades").has("error")) signedIn.server.endpoint("grades") {
            data(mapOf("today_shamsi" to "", "students" to listOf<Any>(), "subjects" to listOf<Any>(), "topics" to listOf<Any>(),
                "grades" to store.table("grades").map { g ->
                    mapOf("id" to g["id"], "student_name" to store.find("students", g["student_id"] as Int)!!.str("student_name"),
                        "subject_name" to store.find("subjects", g["subject_id"] as Int)!!.str("subject_name"), "topic_name" to "",
                        "grade_level" to g["grade_level"], "description" to "", "grade_date" to g["grade_date"])
                }))
        }
        val screen = signedIn.show {
            val s = section<ClassChartsFormData>()
            val grades = section<GradeFormData>()
            val loadGrades = { grades.scope.launch { grades.loading.value = true; grades.data.value = grades.api.getGradesData(tid); grades.loading.value = false } }
            ClassChartsScreen(s.data.value, grades.data.value, s.loading.value || grades.loading.value, {}, {})
            LaunchedEffect(Unit) { loadClassCharts(s.scope, s.api, s.loading, s.data, tid); loadGrades() }
        }
        screen.click("🔴 وضعیت نهایی دانش‌آموزان")
        screen.waitFor("the counts") { screen.has("درس: ریاضی") }
        assertEquals(2, screen.texts().count { it == "۱ نفر" })
        screen.click("🍩 میانگین وزنی ریزنمرات")
        screen.waitFor("the weighted chart") { screen.has("کل نمرات: ۴") }
        assertEquals(listOf("۵۰٪", "۲۵٪", "۲۵٪"), screen.texts().filter { it.endsWith("٪") && it != "۱۰۰٪" })
    }

    @Composable
    private fun Analysis(s: Section<AnalysisFormData>) {
        AnalysisScreen(s.data.value, s.loading.value, {}, {}, { id -> loadAnalysis(s.scope, s.api, s.loading, s.data, tid, id) },
            { note -> exportAnalysis(signedIn.activity, s.data, note) }, { note -> shareAnalysis(signedIn.activity, s.data, note) })
        LaunchedEffect(Unit) { loadAnalysis(s.scope, s.api, s.loading, s.data, tid, 0) }
    }

    @Test
    fun analysisShowsThePickedStudentsScoresAndAdvice() {
        val ali = signedIn.addStudent("علی", "500")
        val mina = signedIn.addStudent("مینا", "501")
        val math = signedIn.addSubject("ریاضی")
        grade(ali, math, "قابل قبول", "1403/07/01"); grade(ali, math, "خوب", "1403/08/01"); grade(ali, math, "خیلی خوب", "1403/09/01")
        grade(mina, math, "خوب", "1403/07/03"); grade(mina, math, "نیاز به تلاش", "1403/07/20")
        lateinit var s: Section<AnalysisFormData>
        val screen = signedIn.show { s = section(); Analysis(s) }
        screen.waitFor("the first student") { screen.has("روند رو به رشد: از «قابل قبول» به «خیلی خوب» رسیده است") }
        assertEquals(listOf(2f, 3f, 4f), s.data.value!!.subjects.single().scores)
        assertTrue(screen.has("تمرین منظم و تشویق برای رسیدن به سطح بالاتر"))
        screen.click("علی")
        screen.click("مینا")
        screen.waitFor("the picked student") { screen.has("روند نزولی: از «خوب» به «نیاز به تلاش» رسیده است") }
        assertEquals(listOf("1403/07/03", "1403/07/20"), s.data.value!!.subjects.single().dates)
        assertTrue(screen.has("تمرین بیشتر در این درس و پیگیری همراه با والدین پیشنهاد می‌شود"))
        screen.click("دانلود PDF")
        assertEquals(Triple(Intent.ACTION_VIEW, "تحلیل_مینا.pdf", 1), nextPdf())
        screen.click("📤 اشتراک")
        assertEquals(Triple(Intent.ACTION_SEND, "تحلیل_مینا.pdf", 1), nextPdf())
    }

    @Test
    fun analysisWithNoStudentGivesTheToast() {
        val screen = signedIn.show { Analysis(section()) }
        screen.waitFor("the pdf card") { screen.has("خروجی PDF کارنامه تحلیلی") }
        screen.click("📄 دانلود PDF")
        assertEquals("اطلاعاتی برای چاپ وجود ندارد", ShadowToast.getTextOfLatestToast())
        screen.click("📤 اشتراک")
        assertEquals("اطلاعاتی برای اشتراک وجود ندارد", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun longtermShowsThePickedStudentsMonthlyPointsAndTrend() {
        val ali = signedIn.addStudent("علی", "600")
        val mina = signedIn.addStudent("مینا", "601")
        val math = signedIn.addSubject("ریاضی")
        val science = signedIn.addSubject("علوم")
        grade(ali, math, "خوب", "1403/07/05"); grade(ali, math, "خیلی خوب", "1403/07/20"); grade(ali, math, "قابل قبول", "1403/08/10")
        grade(ali, science, "قابل قبول", "1403/07/01"); grade(ali, science, "خوب", "1403/09/01")
        grade(mina, math, "خوب", "1403/07/01"); grade(mina, math, "خوب", "1403/08/01")
        lateinit var s: Section<LongtermFormData>
        val screen = signedIn.show {
            s = section()
            LongtermScreen(s.data.value, s.loading.value, {}, { loadLongterm(s.scope, s.api, s.loading, s.data, tid, 0) },
                { id -> loadLongterm(s.scope, s.api, s.loading, s.data, tid, id) })
            LaunchedEffect(Unit) { loadLongterm(s.scope, s.api, s.loading, s.data, tid, 0) }
        }
        screen.waitFor("the trends") { screen.has("رو به افت") }
        assertTrue(screen.has("رو به رشد"))
        val math1 = s.data.value!!.subjects.first()
        assertEquals(listOf("1403/07" to 3.5f, "1403/08" to 2f), math1.points.map { it.date to it.score })
        screen.click("علی")
        screen.click("مینا")
        screen.waitFor("the picked student") { screen.has("ثابت") }
        assertEquals(listOf("ریاضی"), s.data.value!!.subjects.map { it.subjectName })
    }

    @Test
    fun aFailedLoadShowsTheErrorWithARetry() {
        System.setProperty("school.portal.url", signedIn.server.url + "gone/")
        val screen = signedIn.show { ReportCards(section()) }
        screen.waitFor("the error") { screen.has("خطا در دریافت اطلاعات") }
        assertTrue(screen.has("تلاش مجدد"))
    }
}
