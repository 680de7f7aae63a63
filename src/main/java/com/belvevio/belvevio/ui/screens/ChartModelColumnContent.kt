/*
 * Renders a chart-model picker as column content: a bold heading, an 8dp gap, then a full-width
 * row of two buttons. Both buttons read and write the one MutableState<Int> passed in, so the
 * caller that owns it sees each click, and compositions reading it redraw with the new choice.
 */
package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * selectedChartModel is 1 or 2 for the two models; any other value leaves both buttons unselected.
 */
class ChartModelColumnContent(private val selectedChartModel: MutableState<Int>) : @Composable (ColumnScope) -> Unit {
  @Composable
  override fun invoke(scope: ColumnScope) {
    Column(
      modifier = Modifier
        .padding(12.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Text(
        text = "📊 انتخاب مدل رسم چارت آماری:",
        color = ChartsBlue,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
      )
      Spacer(modifier = Modifier.height(8.dp))
      // Each button has weight 1f, so the two split the row width equally after the 8dp gap
      // between them.
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
      ) {
        ModelSelectButton(
          modifier = Modifier.weight(1f),
          title = "وضعیت نهایی دانش‌آموزان",
          subtitle = "(تعداد نفرات کلاس)",
          selected = selectedChartModel.value == 1,
          onClick = { selectedChartModel.value = 1 }
        )
        // Setting 2 here makes the first button's check against 1 false on the next recomposition,
        // since both buttons read the same state.
        ModelSelectButton(
          modifier = Modifier.weight(1f),
          title = "میانگین وزنی ریزنمرات",
          subtitle = "(درصد نرمال‌شده)",
          selected = selectedChartModel.value == 2,
          onClick = { selectedChartModel.value = 2 }
        )
      }
    }
  }
}
