package com.belvevio.belvevio.ui.screens

import android.media.MediaPlayer
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.models.ExamResultRowModel
import com.belvevio.belvevio.models.ExamResultsFormData
import com.belvevio.belvevio.network.PendingAudioAnswer
import com.belvevio.belvevio.network.ReviewAudioAnswer
import com.belvevio.belvevio.network.StudentExamStat
import com.belvevio.belvevio.network.TeacherApiService
import com.belvevio.belvevio.ui.theme.CardBorder
import com.belvevio.belvevio.ui.theme.GradeAcceptable
import com.belvevio.belvevio.ui.theme.GradeExcellent
import com.belvevio.belvevio.ui.theme.GradeGood
import com.belvevio.belvevio.ui.theme.GradeNeedsEffort
import com.belvevio.belvevio.ui.theme.ScreenBackground
import com.belvevio.belvevio.ui.theme.TextHint
import com.belvevio.belvevio.ui.theme.TextPrimary
import com.belvevio.belvevio.ui.theme.TextSecondary
import com.belvevio.belvevio.utils.toPersianDigits
import kotlinx.coroutines.launch

/** Badge colours of a grade level, as gradeColorFor picks them. */
private fun levelVisual(level: String): LevelVisual = when {
    level.contains("خیلی خوب") -> LevelVisual(GradeExcellent, Color(0xFFECFDF5), Color(0xFFA7F3D0), "🌟")
    level.contains("خوب") -> LevelVisual(GradeGood, Color(0xFFEFF6FF), Color(0xFFBFDBFE), "👍")
    level.contains("قابل قبول") -> LevelVisual(GradeAcceptable, Color(0xFFFFF7ED), Color(0xFFFED7AA), "🙂")
    else -> LevelVisual(GradeNeedsEffort, Color(0xFFFEF2F2), Color(0xFFFECACA), "💪")
}

/** The grades a teacher gives an audio answer: status, label and score fraction. */
private val audioGrades = listOf(Triple("correct", "✅ درست", 1f), Triple("partial", "◐ نیمه‌درست", 0.5f), Triple("wrong", "❌ غلط", 0f))

@Composable
fun ExamResultsScreen(
    teacherId: Int,
    examId: Int?,
    examTitle: String,
    data: ExamResultsFormData?,
    isLoading: Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onResultsChanged: () -> Unit
) {
    val api = remember { TeacherApiService() }
    var stats by remember { mutableStateOf<List<StudentExamStat>>(emptyList()) }
    var correcting by remember { mutableStateOf<ExamResultRowModel?>(null) }
    var reviewing by remember { mutableStateOf<ExamResultRowModel?>(null) }
    // The per-student answer counts are fetched again with every new set of results.
    LaunchedEffect(data) { if (data != null && examId != null) stats = api.getExamStats(teacherId, examId) }

    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        correcting?.let { st ->
            AudioCorrectionDialog(api, teacherId, examId ?: 0, st, { correcting = null }) { correcting = null; onResultsChanged() }
        }
        reviewing?.let { st -> AudioReviewDialog(api, teacherId, examId ?: 0, st, { reviewing = null }, onResultsChanged) }

        Column(Modifier.fillMaxSize().background(ScreenBackground).verticalScroll(rememberScrollState())) {
            ExamTopBar("📊 نتایج: $examTitle", "نمره‌ها، سطح‌ها و تصحیح پاسخ‌های صوتی", onBack) {
                Text("🔄", fontSize = 18.sp, modifier = Modifier.clickable(onClick = onRetry).padding(4.dp))
            }
            Spacer(Modifier.height(12.dp))
            when {
                isLoading && data == null -> ExamSpinner()
                data == null -> ExamRetry(onRetry)
                data.results.isEmpty() -> Text("هنوز کسی در این آزمون شرکت نکرده", Modifier.fillMaxWidth().padding(30.dp),
                    color = TextHint, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                else -> {
                    Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 4.dp)) {
                        ResultCells("دانش‌آموز", "درصد", "سطح", "✔", "✘", "کل", TextSecondary)
                    }
                    data.results.forEach { r ->
                        ResultRow(r, stats.find { it.student_id == r.studentId }, { correcting = r }, { reviewing = r })
                        Spacer(Modifier.height(6.dp))
                    }
                }
            }
            Spacer(Modifier.height(60.dp))
        }
    }
}

@Composable
private fun RowScope.ResultCells(name: String, percent: String, level: String, correct: String, wrong: String, total: String, color: Color) {
    Text(name, Modifier.weight(2.2f), color = color, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    listOf(percent to 1.2f, level to 2f, correct to 0.7f, wrong to 0.7f, total to 0.7f).forEach { (t, w) ->
        Text(t, Modifier.weight(w), color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
}

@Composable
private fun ResultRow(r: ExamResultRowModel, stat: StudentExamStat?, onCorrect: () -> Unit, onReview: () -> Unit) {
    val visual = levelVisual(r.gradeLevel)
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 14.dp).clip(RoundedCornerShape(12.dp)).background(Color.White)
            .border(1.dp, CardBorder, RoundedCornerShape(12.dp)).padding(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(r.studentName, Modifier.weight(2.2f), color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Text("${r.scorePercent}٪".toPersianDigits(), Modifier.weight(1.2f), color = visual.color, fontSize = 12.sp,
                fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center)
            Text("${visual.emoji} ${r.gradeLevel}", Modifier.weight(2f).clip(RoundedCornerShape(50)).background(visual.bg)
                .border(1.dp, visual.border, RoundedCornerShape(50)).padding(vertical = 3.dp),
                color = visual.color, fontSize = 10.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            listOf(r.correctCount, r.wrongCount, r.totalQuestions).forEach {
                Text(it.toString().toPersianDigits(), Modifier.weight(0.7f), color = TextSecondary, fontSize = 11.sp, textAlign = TextAlign.Center)
            }
        }
        if (stat != null && (stat.partial_count + stat.audio_count + stat.pending_count) > 0) {
            Spacer(Modifier.height(6.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                listOf("◐ نیمه‌درست ${stat.partial_count}", "🎤 صوتی ${stat.audio_count}", "⏳ در انتظار ${stat.pending_count}").forEach {
                    Text(it.toPersianDigits(), color = TextSecondary, fontSize = 10.sp)
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (stat.pending_count > 0) Button(onCorrect, colors = ButtonDefaults.buttonColors(containerColor = ExamViolet)) {
                    Text("🎧 تصحیح صوتی", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
                if (stat.audio_count > stat.pending_count) OutlinedButton(onReview) {
                    Text("📝 بازبینی", color = ExamViolet, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/** One player for a dialog: a tap on the playing answer stops it, a tap on another starts that one. */
private fun playOrStop(
    player: MutableState<MediaPlayer?>, playingId: MutableState<Int?>, isPreparing: MutableState<Boolean>,
    isPlaying: MutableState<Boolean>, questionId: Int, url: String
) {
    val wasThis = playingId.value == questionId && (isPlaying.value || isPreparing.value)
    try { player.value?.release() } catch (_: Exception) { }
    player.value = null; isPlaying.value = false; isPreparing.value = false; playingId.value = null
    if (wasThis) return
    playingId.value = questionId
    isPreparing.value = true
    player.value = MediaPlayer().apply {
        setDataSource(url)
        setOnPreparedListener { it.start(); isPreparing.value = false; isPlaying.value = true }
        setOnCompletionListener { isPlaying.value = false }
        setOnErrorListener { _, _, _ -> isPreparing.value = false; isPlaying.value = false; true }
        prepareAsync()
    }
}

/** A student's recorded answer: its question, the play button and the grade choices. */
@Composable
private fun AudioAnswerItem(
    questionId: Int, questionText: String, url: String, selected: String?, onGrade: (Int) -> Unit,
    player: MutableState<MediaPlayer?>, playingId: MutableState<Int?>, isPreparing: MutableState<Boolean>, isPlaying: MutableState<Boolean>
) {
    val idle = remember { mutableStateOf(false) }
    val current = playingId.value == questionId
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Text(questionText, color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Button({ playOrStop(player, playingId, isPreparing, isPlaying, questionId, url) }, Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = ExamVioletLight)) {
            with(AudioCorrectionPlayLabel(if (current) isPreparing else idle, if (current) isPlaying else idle)) { Content() }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            audioGrades.forEachIndexed { i, (status, label, _) ->
                Text(label, Modifier.weight(1f).clip(RoundedCornerShape(10.dp))
                    .background(if (selected == status) ExamViolet else Color(0xFFF1F5F9)).clickable { onGrade(i) }.padding(vertical = 7.dp),
                    color = if (selected == status) Color.White else TextPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            }
        }
    }
}

@Composable
private fun AudioCorrectionDialog(
    api: TeacherApiService, teacherId: Int, examId: Int, student: ExamResultRowModel, onDismiss: () -> Unit, onGradingDone: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val audioQuestions = remember { mutableStateOf<List<PendingAudioAnswer>>(emptyList()) }
    val selectedGrades = remember { mutableStateMapOf<Int, Float>() }
    val isSubmitting = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val player = remember { mutableStateOf<MediaPlayer?>(null) }
    val playingId = remember { mutableStateOf<Int?>(null) }
    val isPreparing = remember { mutableStateOf(false) }
    val isPlaying = remember { mutableStateOf(false) }
    DisposableEffect(Unit) { AudioCorrectionDisposable(player) }
    LaunchedEffect(Unit) { audioQuestions.value = api.getPendingAudioAnswers(teacherId, examId, student.studentId) }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button({
                isSubmitting.value = true
                scope.launch {
                    FinalizeGradingAction(selectedGrades, api, teacherId, examId, student.studentId, onGradingDone, audioQuestions, isSubmitting, errorMessage)()
                }
            }, enabled = audioQuestions.value.isNotEmpty() && !isSubmitting.value, colors = ButtonDefaults.buttonColors(containerColor = ExamViolet)) {
                with(AudioCorrectionSubmitLabel(isSubmitting)) { Content() }
            }
        },
        dismissButton = { OutlinedButton(onDismiss) { Text("انصراف") } },
        title = { Text("🎧 تصحیح صوتی: ${student.studentName}", fontSize = 15.sp, fontWeight = FontWeight.ExtraBold) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                audioQuestions.value.forEach { a ->
                    val grade = selectedGrades[a.question_id]
                    AudioAnswerItem(a.question_id, a.question_text, a.audio_url, audioGrades.find { it.third == grade }?.first,
                        { i -> selectedGrades[a.question_id] = audioGrades[i].third }, player, playingId, isPreparing, isPlaying)
                }
                if (errorMessage.value.isNotEmpty()) Text(errorMessage.value, color = Color(0xFFDC2626), fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        },
        shape = RoundedCornerShape(24.dp),
        containerColor = Color.White
    )
}

@Composable
private fun AudioReviewDialog(
    api: TeacherApiService, teacherId: Int, examId: Int, student: ExamResultRowModel, onDismiss: () -> Unit, onUpdated: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val items = remember { mutableStateOf<List<ReviewAudioAnswer>>(emptyList()) }
    val editedGrades = remember { mutableStateMapOf<Int, String>() }
    val hasChanges = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(true) }
    val isSaving = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val player = remember { mutableStateOf<MediaPlayer?>(null) }
    val playingId = remember { mutableStateOf<Int?>(null) }
    val isPreparing = remember { mutableStateOf(false) }
    val isPlaying = remember { mutableStateOf(false) }
    val reload = ReloadReviewDataAction(api, teacherId, examId, student.studentId, editedGrades, items, hasChanges, isLoading)
    DisposableEffect(Unit) { AudioReviewDisposable(player) }
    LaunchedEffect(Unit) { reload() }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button({
                isSaving.value = true
                errorMessage.value = ""
                scope.launch {
                    saveAllChanges(editedGrades, api, teacherId, examId, student.studentId,
                        { isLoading.value = true; scope.launch { reload() } }, onUpdated, items, isSaving, errorMessage)
                }
            }, enabled = hasChanges.value && !isSaving.value, colors = ButtonDefaults.buttonColors(containerColor = ExamViolet)) {
                with(AudioReviewSaveLabel(isSaving)) { Content() }
            }
        },
        dismissButton = { OutlinedButton(onDismiss) { Text("بستن") } },
        title = { Text("📝 بازبینی نمرات: ${student.studentName}", fontSize = 15.sp, fontWeight = FontWeight.ExtraBold) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Text("تا ۷ روز پس از تصحیح می‌توانی نمره‌ها را تغییر دهی.", color = TextHint, fontSize = 10.sp)
                if (isLoading.value) ExamSpinner()
                items.value.forEach { a ->
                    AudioAnswerItem(a.question_id, a.question_text, a.audio_url, editedGrades[a.question_id],
                        { i -> editedGrades[a.question_id] = audioGrades[i].first; hasChanges.value = true }, player, playingId, isPreparing, isPlaying)
                }
                if (errorMessage.value.isNotEmpty()) Text(errorMessage.value, color = Color(0xFFDC2626), fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        },
        shape = RoundedCornerShape(24.dp),
        containerColor = Color.White
    )
}
