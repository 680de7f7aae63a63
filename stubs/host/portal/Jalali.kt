// Part of the school-portal stand-in (see PortalServer.kt): the Jalali (Persian) calendar the
// portal writes its dates in, "YYYY/MM/DD", with Persian weekday and month names.
package portal

import java.time.DayOfWeek
import java.time.LocalDate

object Jalali {
    val weekdays = listOf("شنبه", "یکشنبه", "دوشنبه", "سه\u200cشنبه", "چهارشنبه", "پنجشنبه", "جمعه")
    val months = listOf("فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
        "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند")
    val bells = listOf("زنگ اول", "زنگ دوم", "زنگ سوم", "زنگ چهارم", "زنگ پنجم", "زنگ ششم", "فوق\u200cالعاده")

    /** (year, month, day) of a Gregorian date. */
    fun of(date: LocalDate): Triple<Int, Int, Int> {
        val gdm = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)
        val gy = date.year
        val gm = date.monthValue
        val gd = date.dayOfMonth
        val gy2 = if (gm > 2) gy + 1 else gy
        var days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + gdm[gm - 1]
        var jy = -1595 + 33 * (days / 12053)
        days %= 12053
        jy += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            jy += (days - 1) / 365
            days = (days - 1) % 365
        }
        val jm = if (days < 186) 1 + days / 31 else 7 + (days - 186) / 30
        val jd = 1 + if (days < 186) days % 31 else (days - 186) % 30
        return Triple(jy, jm, jd)
    }

    fun format(date: LocalDate): String = of(date).let { (y, m, d) -> "%04d/%02d/%02d".format(y, m, d) }
    fun today(): String = format(LocalDate.now())

    /** Persian name of the weekday, the week starting on Saturday. */
    fun weekday(date: LocalDate = LocalDate.now()): String =
        weekdays[(date.dayOfWeek.value - DayOfWeek.SATURDAY.value + 7) % 7]

    fun monthName(date: LocalDate = LocalDate.now()): String = months[of(date).second - 1]
}
