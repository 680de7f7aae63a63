/*
 * Draws the cards for students that can be added to a group. Called with a list index,
 * StudentAssignCard reads the pair at that index, takes a display name from the student, and keeps
 * a remembered flag that shows StudentDetailDialog after a tap on the card. StudentAssignBody
 * draws the number, name and class. It hands the student and studentToAssignState to
 * AssignStudentClick; that state is the only one shared with the rest of the screen.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.belvevio.belvevio.ui.theme.AppFont
import com.belvevio.belvevio.utils.toPersianDigits
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.belvevio.belvevio.models.StudentItemModel

/**
 * Draws one card per list position. Each entry in items pairs a row number with the student.
 */
internal class StudentAssignCard(
    private val items: List<Pair<Int, StudentItemModel>>,
    private val studentToAssignState: MutableState<StudentItemModel?>
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // The row number comes from the pair's first element, not from the model. It is passed to
        // the body separately from the student.
        val (rowNumber, student) = items[index]
        // The name is computed once per call and used both in the body and in the detail dialog,
        // so both show the same name.
        val name = extractStudentName(student)
        // The flag belongs to this item's place in composition and starts false; it is lost when
        // the item leaves composition.
        val showDetails = remember { mutableStateOf(false) }

        // A tap anywhere on the card opens the details, but taps on the inner TextButton are
        // handled by that button.
        Card(
            onClick = { showDetails.value = true },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            border = BorderStroke(1.dp, CardBorderColor)
        ) {
            StudentAssignBody(student, rowNumber, name, studentToAssignState)
        }
        // The dialog is drawn outside the Card, and its dismiss callback sets the flag back to
        // false.
        if (showDetails.value) StudentDetailDialog(name, student) { showDetails.value = false }
    }
}

/** Row number, name and class of a free student, and the button that picks a group for them. */
@Composable
private fun StudentAssignBody(
    student: StudentItemModel,
    rowNumber: Int,
    name: String,
    studentToAssignState: MutableState<StudentItemModel?>
) {
    Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier.size(30.dp).clip(CircleShape).background(PurpleSoftBg),
            contentAlignment = Alignment.Center
        ) {
            // The number is shown as given; for example, 3 in the pair shows as the Persian digit
            // for three.
            Text(rowNumber.toString().toPersianDigits(), color = PurpleDeep, fontSize = 11.sp, fontWeight = FontWeight.ExtraBold, fontFamily = AppFont)
        }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(name, color = TextMain, fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = AppFont)
            Text(student.className, color = TextMuted, fontSize = 10.sp, fontFamily = AppFont)
        }
        // A new AssignStudentClick is built on each recomposition with this student and the shared
        // state.
        TextButton(onClick = AssignStudentClick(student, studentToAssignState)) {
            Text("افزودن به گروه", color = PurpleMedium, fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = AppFont)
        }
    }
}
