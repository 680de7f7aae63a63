// Stand-in for AndroidX Core's ResourcesCompat (androidx.core.content.res), which no registry
// here serves: getFont, on the framework's Resources.getFont.
package androidx.core.content.res

import android.content.Context
import android.graphics.Typeface

object ResourcesCompat {
    fun getFont(context: Context, id: Int): Typeface? = context.resources.getFont(id)
}
