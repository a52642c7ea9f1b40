/*
 * Turns a chart axis value into a short date label for the MPAndroidChart library. The value is
 * read as milliseconds since the epoch.
 */
package lorsalio.spendcontrol.utils

import android.text.format.DateUtils
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.util.Calendar

/**
 * Форматер даты для осей графиков
 */
class XAxisDateFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase): String {
        val date: Calendar = Calendar.getInstance()
        date.setTimeInMillis(value.toLong())
        // The flags give a day and an abbreviated month with no year, such as "Mar 5" in English.
        return DateUtils.formatDateTime(null,
            date.timeInMillis, DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH)
    }

}
