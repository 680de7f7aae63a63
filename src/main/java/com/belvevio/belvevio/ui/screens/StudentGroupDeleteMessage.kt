/*
 * Shows centered confirmation text in Persian that asks whether to delete the named group and says
 * its members are released back to the student list.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.belvevio.belvevio.ui.theme.AppFont

@Composable
fun StudentGroupDeleteMessage(targetGroup: StudentGroup) {
    Text(
        text = buildString {
            append("آیا از حذف گروه «")
            append(targetGroup.name)
            append("» مطمئن هستید؟ با حذف گروه، اعضای آن آزاد شده و به لیست دانش\u200Cآموزان بازمی\u200Cگردند.")
        },
        modifier = Modifier.fillMaxWidth(),
        color = TextMain,
        fontSize = 12.sp,
        fontFamily = AppFont,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp
    )
}
