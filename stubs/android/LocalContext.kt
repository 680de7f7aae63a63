// Stand-in for Compose UI's Android composition local LocalContext
// (androidx.compose.ui.platform), absent from the desktop build; the host in SetContent.kt
// provides the activity.
@file:JvmName("AndroidLocalContext")

package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf

val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }
