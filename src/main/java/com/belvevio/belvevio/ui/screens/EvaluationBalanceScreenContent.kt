/*
 * Shows, for one selected subject, how evenly descriptive ratings are spread across students.
 * While loading with no data yet it shows a centred spinner. Otherwise it counts each student's
 * qualifying ratings, derives a deficit against the highest count, and lays out a subject
 * selector, a summary with filter tabs, an optional warning, one card per student and a footer.
 * The selected subject is a MutableState handed whole to the selector and warning items, and
 * changing it recomputes the stats.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belvevio.belvevio.models.GradeFormData

// صفحه بررسی توازن ارزشیابی‌ها
val EvaluationBalanceScreenContent: @Composable (isLoading: Boolean, formData: GradeFormData?, paddingValues: PaddingValues) -> Unit = { isLoading, formData, paddingValues ->
    when {
        isLoading && formData == null -> {
            Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = IndigoPrimary)
            }
        }
        // Not loading and still no data: nothing is drawn.
        formData == null -> { }
        else -> {
            // Sorting by name fixes which same-named student the lookup below finds first.
            val sortedStudents = remember(formData.students) {
                formData.students.sortedBy { it.studentName }
            }
            val subjectNames = remember(formData.subjects) {
                formData.subjects.map { it.subjectName }.distinct()
            }
            // Keyless remember: the first subject is chosen only once and is not reset if the
            // subject list changes later. With no subjects it starts as an empty string.
            val selectedSubjectState = remember { mutableStateOf(subjectNames.firstOrNull() ?: "") }
            val selectedSubject by selectedSubjectState
            var selectedTab by remember { mutableStateOf(0) }

            // سطوح ارزشیابی توصیفی
            val ratingLevels = listOf("خیلی خوب", "خوب", "قابل قبول", "نیاز به تلاش")

            // شمارش واقعی ارزشیابی‌های توصیفی هر دانش‌آموز در محور انتخاب شده
            val stats = remember(formData.grades, selectedSubject, sortedStudents) {
                val rated = formData.grades.filter { g ->
                    val desc = g.description.trim()
                    // Both sides are trimmed so stray spaces do not split a subject. A grade
                    // counts only if its level contains one of the four rating labels and its
                    // description has none of the four excluded keywords.
                    g.subjectName.trim() == selectedSubject.trim() &&
                        !desc.contains("کارت تلاش") &&
                        !desc.contains("انضباط") &&
                        !desc.contains("منفی") &&
                        !desc.contains("پاداش") &&
                        ratingLevels.any { r -> g.gradeLevel.contains(r) }
                }
                // Grades whose student name matches no listed student are dropped. A name shared
                // by several students credits only the first in sorted order.
                val countMap = mutableMapOf<Int?, Int>()
                rated.forEach { g ->
                    val s = sortedStudents.find { it.studentName.trim() == g.studentName.trim() }
                    if (s != null) countMap[s.id] = (countMap[s.id] ?: 0) + 1
                }
                // Each deficit is the gap to the best-rated student. For counts 5, 3 and 0, the
                // max is 5 and the deficits are 0, 2 and 5. The list is then ordered by count,
                // highest first, with ties broken by name.
                val maxCount = countMap.values.maxOrNull() ?: 0
                sortedStudents.map { st ->
                    val c = countMap[st.id] ?: 0
                    StudentBalanceStat(st.id, st.studentName, c, (maxCount - c).coerceAtLeast(0))
                }.sortedWith(compareByDescending<StudentBalanceStat> { it.gradeCount }.thenBy { it.studentName })
            }

            // Tab 1 keeps students with a deficit, tab 2 keeps balanced ones, and any other tab
            // value shows everyone.
            val filtered = remember(selectedTab, stats) {
                when (selectedTab) {
                    1 -> stats.filter { it.deficit > 0 }   // نیازمند توجه
                    2 -> stats.filter { it.deficit == 0 }  // دارای تعادل
                    else -> stats
                }
            }
            // This equals the max used above, since every counted id belongs to a listed student.
            // With no ratings at all, every deficit is 0 and all students count as balanced.
            val maxCount = stats.maxOfOrNull { it.gradeCount } ?: 0
            val deficitCount = stats.count { it.deficit > 0 }
            val balancedCount = stats.count { it.deficit == 0 }

            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentPadding = PaddingValues(14.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // نوار انتخاب محور
                item {
                    SubjectSelectorItem(subjectNames, selectedSubjectState)
                }

                // کارت آمار و تب‌های فیلتر
                item {
                    BalanceSummary(
                        selectedSubject = selectedSubject,
                        maxCount = maxCount,
                        stats = stats,
                        deficitCount = deficitCount,
                        balancedCount = balancedCount,
                        selectedTab = selectedTab,
                        onTabChange = { selectedTab = it }
                    )
                }

                // هشدار اینکه چه کسانی نیازمند تساوی هستند
                if (deficitCount > 0) {
                    // The warning is left out entirely when nobody lags behind.
                    item {
                        DeficitSummaryItem(deficitCount, selectedSubjectState)
                    }
                }

                // لیست کارت دانش‌آموزان فیلتر شده
                items(filtered, key = { it.studentId }) { st ->
                    StudentBalanceCard(st, maxCount)
                }

                // فوتر
                item {
                    // The footer always closes the list, even when the active tab filters out
                    // every student.
                    BalanceFooter()
                }
            }
        }
    }
}
