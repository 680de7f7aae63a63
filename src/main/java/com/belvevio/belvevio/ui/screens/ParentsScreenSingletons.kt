package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Each val is built once with the object, so callers get the same lambda instance on every
 * recomposition.
 */
internal object ParentsScreenSingletons {
  val lambda1: @Composable RowScope.() -> Unit = { ParentsScreenLambda1() }

  /**
   * Property numbers differ from callee numbers; this one calls ParentsScreenLambda3, and lambda10
   * calls ParentsScreenLambda2.
   */
  val lambda2: @Composable () -> Unit = { ParentsScreenLambda3() }

  val lambda3: @Composable () -> Unit = { ParentsScreenLambda4() }

  val lambda4: @Composable RowScope.() -> Unit = { ParentsScreenLambda5() }

  val lambda5: @Composable RowScope.() -> Unit = { ParentsScreenLambda6() }

  val lambda6: @Composable () -> Unit = { ParentsScreenLambda7() }

  val lambda7: @Composable RowScope.() -> Unit = { ParentsScreenLambda8() }

  val lambda8: @Composable RowScope.() -> Unit = { ParentsScreenLambda9() }

  val lambda9: @Composable () -> Unit = { ParentsScreenLambda10() }

  val lambda10: @Composable () -> Unit = { ParentsScreenLambda2() }
}
