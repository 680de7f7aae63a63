// Stand-in for Compose UI's Android resource font, Font(resId, weight)
// (androidx.compose.ui.text.font), absent from the desktop build: the font file of res/font is read
// from the running application's resources when the font is first used.
@file:JvmName("AndroidResourceFont")

package androidx.compose.ui.text.font

import android.app.ActivityThread
import androidx.compose.ui.text.platform.Font as PlatformFont

fun Font(resId: Int, weight: FontWeight = FontWeight.Normal, style: FontStyle = FontStyle.Normal): Font =
    PlatformFont("res-$resId-${weight.weight}", {
        ActivityThread.currentApplication().resources.openRawResource(resId).use { it.readBytes() }
    }, weight, style)
