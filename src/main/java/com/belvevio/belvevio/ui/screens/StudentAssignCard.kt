package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.belvevio.belvevio.models.StudentItemModel
import kotlin.jvm.internal.Lambda

/**
 * Draws one card per list position. Each entry in items pairs a student id with its model.
 */
private class StudentAssignCard(
    private val items: List<Pair<Int, StudentItemModel>>,
    private val studentToAssignState: MutableState<StudentItemModel?>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer?,
        i: Int
    ) {
        // The id comes from the pair's first element, not from the model. It is passed to the body
        // separately from the student.
        val (studentId, student) = items[index]
        val name = extractStudentName(student)

        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            border = BorderStroke(1.dp, CardBorderColor)
        ) {
            StudentAssignBody(student, studentId, name, studentToAssignState)
        }
    }
}
