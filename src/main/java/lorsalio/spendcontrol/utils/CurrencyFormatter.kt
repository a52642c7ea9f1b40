/*
 * Formats money amounts, held as Long counts of hundredths, as display text using the separators
 * and the hideDecimals flag from preferences. The companion converts between that Long form and a
 * two-place BigDecimal, and moneyToString builds a CurrencyFormatConfig from this instance's
 * fields and passes the BigDecimal to Routines. The separators are read once, in init, so a later
 * preference change needs a new instance or an assignment to the public fields. diff and
 * moneyToStylizedString both build on moneyToString.
 */
package lorsalio.spendcontrol.utils

import android.content.Context
import android.text.SpannableString

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols

import ru.lorsalio.currencyedittext.model.CurrencyFormatConfig
import ru.lorsalio.currencyedittext.util.Routines

class CurrencyFormatter(val context: Context) {
    companion object {
        const val ZERO = 0L
        const val MAX_MONEY = 100000000000000000L // 100 000 000 000 000 000L

        /**
         * The Long is set to scale 2 before dividing by 100, so 12345 becomes 123.45; any Long
         * divides exactly here, so HALF_EVEN never has to round.
         */
        fun moneyToBigDecimal(value: Long): BigDecimal =
            BigDecimal(value).setScale(decimalLength).divide(BigDecimal(100), RoundingMode.HALF_EVEN)

        /**
         * FLOOR drops digits past the second decimal toward negative infinity, so 1.239 gives 123
         * and -1.239 gives -124.
         */
        fun bigDecimalToMoney(value: BigDecimal): Long =
            value.setScale(decimalLength, RoundingMode.FLOOR).multiply(BigDecimal(100)).toLong()

        const val decimalLength: Int = 2

        private val defaultGroupingSeparator: Char
            get() {
                return DecimalFormatSymbols().groupingSeparator
            }

        private val defaultDecimalSeparator: Char
            get() {
                return DecimalFormatSymbols().decimalSeparator
            }

        /**
         * Integer division truncates toward zero, so 12345 becomes 12300 and -12345 becomes
         * -12300.
         */
        private fun removeDecimals(value: Long) = (value / 100) * 100
    }

    private var hideDecimals: Boolean by PreferenceDelegate(context, "hideDecimals", false)

    var showPlusSign: Boolean = false
    var groupingSeparator = defaultGroupingSeparator
    var decimalSeparator = defaultDecimalSeparator
    var stylizeDecimal: Boolean = true

    init {
        updateSeparators()
    }

    private fun updateSeparators() {
        val decimalSeparatorPref: String by PreferenceDelegate(
            context, "decimalSeparator", defaultDecimalSeparator.toString()
        )
        val groupingSeparatorPref: String by PreferenceDelegate(
            context, "thousandsSeparator", defaultGroupingSeparator.toString()
        )
        groupingSeparator = if (groupingSeparatorPref == "default") {
            defaultGroupingSeparator
        } else {
            groupingSeparatorPref.first()
        }
        decimalSeparator = if (decimalSeparatorPref == "default") {
            defaultDecimalSeparator
        } else {
            decimalSeparatorPref.first()
        }
        // Both separators must differ, so the decimal one gives way
        if (groupingSeparator == decimalSeparator) {
            // Both set to '.' turns the decimal separator into ','; any other shared character
            // turns it into '.'.
            decimalSeparator = if (decimalSeparator == '.') ',' else '.'
        }
    }

    fun moneyToString(value: Long): String {
        // The decimal count is 2 normally and 0 when hideDecimals is set.
        val config = CurrencyFormatConfig(
            decimalSeparator,
            groupingSeparator,
            if (hideDecimals) 0 else decimalLength,
            showPlusSign,
            true
        )
        return Routines.bigDecimalToString(moneyToBigDecimal(value), config)
    }

    fun diff(value1: Long, value2: Long): Long =
        if (hideDecimals) {
            // Both values are cut to whole units first, so the difference matches the two shown
            // amounts: 150 and 99 give 100, not 51.
            removeDecimals(value1) - removeDecimals(value2)
        } else {
            value1 - value2
        }

    fun diffToString(value1: Long, value2: Long): String = moneyToString(diff(value1, value2))

    fun moneyToStylizedString(value: Long): SpannableString {
        val stringValue = moneyToString(value)
        return SpannableString(stringValue).apply {
            if (stylizeDecimal) {
                // Only the first occurrence is used, and if the text has no decimal separator no
                // span is set; otherwise the span covers the separator through the end of the
                // text.
                val decimalSeparatorIndex = stringValue.indexOf(decimalSeparator)
                if (decimalSeparatorIndex != -1) {
                    setSpan(
                        OpacityTextSpan(0.75f, true),
                        decimalSeparatorIndex,
                        stringValue.length,
                        0
                    )
                }
            }
        }
    }
}
