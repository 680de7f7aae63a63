/*
 * Seeds grades, effort logs and negatives straight into the server's store for the signed-in
 * teacher, then opens each report screen and checks what it computes from them. grade, effort and
 * negative write rows in the shape the server reads, with fixed dates or today's Jalali date.
 * nextPdf follows the last started intent to the written PDF and opens it with PDFBox to count its
 * pages. Values that only a chart draws are checked through TeacherApiService, the client the
 * screens use, called with runBlocking.
 */
package com.belvevio.belvevio

import android.content.Intent
import android.net.Uri
import com.belvevio.belvevio.network.TeacherApiService
import kotlinx.coroutines.runBlocking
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
import portal.Reply
import java.io.File

/** The report screens (leaderboard, warnings, report cards, class charts, analysis, long-term trends), each opened in the signed-in app, on rows the test stores. */
@RunWith(RobolectricTestRunner::class)
class ReportsTest {
    private val signedIn = SignedIn()
    private val store = signedIn.server.store
    /**
     * Every seeded row carries this teacher id, so the signed-in teacher's reports include it.
     */
    private val tid = signedIn.teacher.id

    @After
    fun stop() = signedIn.server.stop()

    /** Opens the section titled [title] from its dashboard tile and waits for [what]. */
    private fun open(title: String, what: String, fromMenu: Boolean = false) = signedIn.open(title, fromMenu).also { s -> s.waitFor(what) { s.has(what) } }

    /**
     * topic 0 and the empty description and feedback fill the columns the insert needs. The date
     * defaults to one fixed day, so tests pass dates only where order or month matters.
     */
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
        // A share goes through a chooser, and the real intent is wrapped inside it; a view intent
        // is used as it is.
        val intent = if (started.action == Intent.ACTION_CHOOSER) started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!! else started
        // A view intent carries the file as its data and a share intent as its stream extra; in
        // both cases the last path segment is the file name.
        val name = (intent.data ?: intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))!!.lastPathSegment!!
        // use closes the document once its page count is read.
        return Triple(intent.action!!, name, PDDocument.load(File(signedIn.activity.getExternalFilesDir(null), name)).use { it.numberOfPages })
    }

    /**
     * Keeps each name's first appearance in screen order, so it gives the ranking even when a name
     * is shown more than once.
     */
    private fun Screen.ordered(vararg names: String) = texts().filter { it in names }.distinct()

    @Test
    fun leaderboardRanksStudentsByTheirComputedScores() {
        // National codes follow the index: 100, 101, 102.
        val (ali, mina, reza) = listOf("علی", "مینا", "رضا").mapIndexed { i, n -> signedIn.addStudent(n, "10$i") }
        val math = signedIn.addSubject("ریاضی")
        grade(reza, math, "خیلی خوب"); grade(reza, math, "خیلی خوب")            // 8
        grade(ali, math, "خوب"); effort(ali, math)                               // 3 + 1
        grade(mina, math, "قابل قبول"); grade(mina, math, "خوب"); negative(mina) // 5 - 1
        val screen = open("تالار افتخار", "امتیاز کل")
        // Totals are 8, 4 and 4, so the top scorer leads and the tied pair follows in the order
        // asserted.
        assertEquals(listOf("رضا", "علی", "مینا"), screen.ordered("علی", "مینا", "رضا"))
        // The leader's breakdown: 8 from grades, with no effort and no negatives.
        assertTrue(screen.has("نمرات: ۸  |  تلاش: ۰  |  منفی: ۰"))
        // Equal totals share the second rank.
        assertEquals(listOf("🥇", "🥈", "🥈"), screen.texts().filter { it in listOf("🥇", "🥈", "🥉") })
    }

    @Test
    fun warningsShowOneTilePerStudentWithTheCriticalFirst() {
        val mina = signedIn.addStudent("مینا", "200")
        val ali = signedIn.addStudent("علی", "201")
        val math = signedIn.addSubject("ریاضی")
        val science = signedIn.addSubject("علوم")
        // Science levels on four days map to 4, 4, 3, 2, so the last three average 3, below the
        // earlier 4; the two negatives add a discipline warning.
        listOf("خیلی خوب", "خیلی خوب", "خوب", "قابل قبول").forEachIndexed { i, l -> grade(mina, science, l, "1403/07/0${i + 1}") }
        negative(mina); negative(mina)
        grade(ali, math, "خوب", "1403/07/01"); grade(ali, math, "نیاز به تلاش", "1403/07/08")
        val screen = open("هشدارهای افت", "درس دارای هشدار افت")
        // The student whose level dropped is listed first with the most urgent tag, ahead of the
        // one with two warned subjects.
        assertEquals(listOf("علی", "مینا"), screen.ordered("علی", "مینا"))
        assertEquals(listOf("بسیار فوری", "فوری"), screen.texts().filter { it == "بسیار فوری" || it == "فوری" })
        assertTrue(screen.has("۲ درس دارای هشدار افت"))
        listOf("📚 درس: ریاضی", "📚 درس: علوم", "📚 درس: انضباط", "افت سطح از «خوب» به «نیاز به تلاش»",
            "میانگین سه ارزشیابی اخیر کمتر از ارزشیابی‌های پیشین است", "2 مورد انضباطی در 30 روز اخیر")
            .forEach { assertTrue(it, screen.has(it)) }
        screen.click("📄 چاپ PDF")
        // The warnings export is a single page.
        assertEquals(Triple(Intent.ACTION_VIEW, "گزارش_هشدارهای_افت.pdf", 1), nextPdf())
        screen.click("📤 اشتراک")
        assertEquals(Triple(Intent.ACTION_SEND, "گزارش_هشدارهای_افت.pdf", 1), nextPdf())
    }

    @Test
    fun noWarningsToExportGivesTheToast() {
        // No students are seeded, so there is nothing to export.
        val screen = open("هشدارهای افت", "هیچ دانش‌آموزی در وضعیت هشدار نیست", fromMenu = true)
        screen.click("📄 چاپ PDF")
        assertEquals("اطلاعاتی جهت چاپ وجود ندارد", ShadowToast.getTextOfLatestToast())
        screen.click("📤 اشتراک")
        assertEquals("اطلاعاتی جهت اشتراک وجود ندارد", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun reportCardsShowEachStudentsLevelCountsAndFinalStatus() {
        val ali = signedIn.addStudent("علی", "300")
        val mina = signedIn.addStudent("مینا", "301")
        val math = signedIn.addSubject("ریاضی")
        signedIn.addSubject("علوم")
        // In math, the first student has two top grades, one good grade and one effort log;
        // science has no grades.
        grade(ali, math, "خیلی خوب"); grade(ali, math, "خیلی خوب"); grade(ali, math, "خوب"); effort(ali, math)
        grade(mina, math, "قابل قبول"); grade(mina, math, "نیاز به تلاش")
        val screen = open("کارنامه", "ریاضی")
        // A subject's row is the seven texts starting at its name: four level counts from top to
        // lowest, the final level and the effort mark. Two top grades and one good grade give ۲,
        // ۱, -, -, with a dash for zero.
        fun row(subject: String) = screen.texts().let { t -> t.subList(t.indexOf(subject), t.indexOf(subject) + 7) }
        assertEquals(listOf("ریاضی", "۲", "۱", "-", "-", "خیلی خوب", "⭐ ۱"), row("ریاضی"))
        assertEquals(listOf("علوم", "-", "-", "-", "-", "-", "-"), row("علوم"))
        // Tapping the shown name opens the picker, and the second name then switches the card.
        screen.click("علی")
        screen.click("مینا")
        // The code 301 appears in Persian digits once the second student's card has loaded.
        screen.waitFor("the second student") { screen.has("کد ملی: ۳۰۱") }
        assertEquals(listOf("ریاضی", "-", "-", "۱", "۱", "قابل قبول", "-"), row("ریاضی"))
        screen.click("دانلود PDF")
        assertEquals(Triple(Intent.ACTION_VIEW, "کارنامه_مینا.pdf", 1), nextPdf())
        screen.click("📤 اشتراک")
        assertEquals(Triple(Intent.ACTION_SEND, "کارنامه_مینا.pdf", 1), nextPdf())
        screen.click("PDF کل کلاس")
        // The whole-class PDF has one page per student, two here.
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
        val screen = open("نمودار کلاس", "🔴 وضعیت نهایی دانش‌آموزان")
        screen.click("🔴 وضعیت نهایی دانش‌آموزان")
        screen.waitFor("the counts") { screen.has("درس: ریاضی") }
        // Each graded student's final level counts one person, so two levels show ۱ نفر.
        assertEquals(2, screen.texts().count { it == "۱ نفر" })
        screen.click("🍩 میانگین وزنی ریزنمرات")
        // Four grades in all: two top, one good and one acceptable.
        screen.waitFor("the weighted chart") { screen.has("کل نمرات: ۴") }
        // Shares of the four grades: 2/4 is 50% and 1/4 is 25% each; the 100% total is left out.
        assertEquals(listOf("۵۰٪", "۲۵٪", "۲۵٪"), screen.texts().filter { it.endsWith("٪") && it != "۱۰۰٪" })
    }

    /** What the app's client loads for [student]'s analysis (0: the first student), as the analysis screen does. */
    private fun analysis(student: Int) = runBlocking { TeacherApiService().getAnalysisData(tid, student) }!!

    @Test
    fun analysisShowsThePickedStudentsScoresAndAdvice() {
        val ali = signedIn.addStudent("علی", "500")
        val mina = signedIn.addStudent("مینا", "501")
        val math = signedIn.addSubject("ریاضی")
        // Rises from acceptable to top over three months, which the screen reports as growth.
        grade(ali, math, "قابل قبول", "1403/07/01"); grade(ali, math, "خوب", "1403/08/01"); grade(ali, math, "خیلی خوب", "1403/09/01")
        // The second student falls from good to needs-effort within one month.
        grade(mina, math, "خوب", "1403/07/03"); grade(mina, math, "نیاز به تلاش", "1403/07/20")
        val screen = open("تحلیل دانش‌آموز", "روند رو به رشد: از «قابل قبول» به «خیلی خوب» رسیده است")
        // The first student's levels in date order map to 2, 3 and 4.
        assertEquals(listOf(2f, 3f, 4f), analysis(0).subjects.single().scores)
        assertTrue(screen.has("تمرین منظم و تشویق برای رسیدن به سطح بالاتر"))
        screen.click("علی")
        screen.click("مینا")
        screen.waitFor("the picked student") { screen.has("روند نزولی: از «خوب» به «نیاز به تلاش» رسیده است") }
        // Dates come back as the stored Jalali strings, in order.
        assertEquals(listOf("1403/07/03", "1403/07/20"), analysis(mina).subjects.single().dates)
        assertTrue(screen.has("تمرین بیشتر در این درس و پیگیری همراه با والدین پیشنهاد می‌شود"))
        screen.click("دانلود PDF")
        assertEquals(Triple(Intent.ACTION_VIEW, "تحلیل_مینا.pdf", 1), nextPdf())
        screen.click("📤 اشتراک")
        assertEquals(Triple(Intent.ACTION_SEND, "تحلیل_مینا.pdf", 1), nextPdf())
    }

    @Test
    fun analysisWithNoStudentGivesTheToast() {
        val screen = open("تحلیل دانش‌آموز", "خروجی PDF کارنامه تحلیلی")
        // With no student, both exports only show a toast.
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
        // The first student's math has two grades in month 07 (3 and 4), averaging 3.5, and one in
        // 08 giving 2; falling from 3.5 to 2 reads as a decline, while science rising from 2 to 3
        // reads as growth.
        grade(ali, math, "خوب", "1403/07/05"); grade(ali, math, "خیلی خوب", "1403/07/20"); grade(ali, math, "قابل قبول", "1403/08/10")
        grade(ali, science, "قابل قبول", "1403/07/01"); grade(ali, science, "خوب", "1403/09/01")
        // The second student's math stays good in both months, a steady trend, and there are no
        // science grades, so only one subject heading appears.
        grade(mina, math, "خوب", "1403/07/01"); grade(mina, math, "خوب", "1403/08/01")
        val screen = open("روند بلندمدت", "رو به افت", fromMenu = true)
        assertTrue(screen.has("رو به رشد"))
        // The chart draws the points: they are checked on what the app's client loads for the first student.
        val math1 = runBlocking { TeacherApiService().getLongtermData(tid, 0) }!!.subjects.first()
        assertEquals(listOf("1403/07" to 3.5f, "1403/08" to 2f), math1.points.map { it.date to it.score })
        screen.click("علی")
        screen.click("مینا")
        screen.waitFor("the picked student") { screen.has("ثابت") }
        assertEquals(listOf("درس: ریاضی"), screen.texts().filter { it.startsWith("درس: ") })
    }

    @Test
    fun aFailedLoadShowsTheErrorWithARetry() {
        // Replaces the report-cards endpoint with a 404 reply, so the screen's load fails.
        signedIn.server.endpoint("reportcards") { Reply(404, mapOf("error" to "not_found")) }
        val screen = open("کارنامه", "خطا در دریافت اطلاعات")
        assertTrue(screen.has("تلاش مجدد"))
    }
}
