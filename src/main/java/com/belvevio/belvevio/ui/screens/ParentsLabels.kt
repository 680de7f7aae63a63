package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Each val is built once with the object, so callers get the same lambda instance on every
 * recomposition.
 */
internal object ParentsLabels {
  val retry: @Composable RowScope.() -> Unit = { ParentsRetryLabel() }

  val studentSearch: @Composable () -> Unit = { StudentSearchLabel() }

  val messageText: @Composable () -> Unit = { MessageTextLabel() }

  val meetingRequest: @Composable RowScope.() -> Unit = { MeetingRequestLabel() }

  val sendMessage: @Composable RowScope.() -> Unit = { SendMessageLabel() }

  val noStudentFound: @Composable () -> Unit = { NoStudentFoundText() }

  val cancelDelete: @Composable RowScope.() -> Unit = { CancelDeleteLabel() }

  val confirmDelete: @Composable RowScope.() -> Unit = { ConfirmDeleteLabel() }

  val deleteTitle: @Composable () -> Unit = { ParentsDeleteTitle() }

  val deleteQuestion: @Composable () -> Unit = { ParentsDeleteQuestion() }
}
