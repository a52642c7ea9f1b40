/*
 * Labels chart axis values, read as epoch milliseconds, with an abbreviated month and a two-digit
 * year.
 */
package lorsalio.spendcontrol.utils

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.text.SimpleDateFormat

/**
 * Форматер месяца для осей графиков
 */

class XAxisMonthFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
        // "LLL" is the stand-alone short month name and "yy" is the last two digits of the year.
        // Both are formatted in the default locale.
        val format =  SimpleDateFormat("LLL yy")
        return format.format(value.toLong())
    }
}
