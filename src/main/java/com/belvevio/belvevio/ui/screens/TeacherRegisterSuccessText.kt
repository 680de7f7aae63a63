package com.belvevio.belvevio.ui.screens

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

/**
 * Content of the registration dialog's success message. It shows the given text centered and bold
 * in a fixed green-toned color.
 */
internal class TeacherRegisterSuccessText(
    private val registerSuccess: String
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        ComposerKt.sourceInformation(composer, "C676@28447L365:TeacherLoginScreen.kt#4c2t22")
        // When the parent reports no change and skipping is allowed, the previous text is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -186199268,
                changed,
                -1,
                "com.belvevio.belvevio.ui.screens.TeacherRegisterDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TeacherLoginScreen.kt:676)"
            )
        }
        // A fixed color is used, so the message does not follow the theme palette.
        val successColor = ColorKt.Color(4279983648L)
        val bold = FontWeight.Bold
        val centerAlign = TextAlign.Companion.getCenter_e0LSkKk()
        val modifier = PaddingKt.padding_3ABfNKs(Modifier, Dp.constructor_impl(20f))
        // No typography style is passed, so the default text style applies, with only the bold
        // weight set on top.
        TextKt.Text__4IGK_g(
            registerSuccess,
            modifier,
            successColor,
            0L,
            null,
            bold,
            null,
            0L,
            null,
            TextAlign.box_impl(centerAlign),
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            197040,
            0,
            130520
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
