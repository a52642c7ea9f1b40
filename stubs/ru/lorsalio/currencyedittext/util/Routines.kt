/*
 * Stand-in (stubs/) for the currency-field library, which no registry here serves: formatting and
 * parsing of amounts.
 */
package ru.lorsalio.currencyedittext.util

import java.math.BigDecimal
import java.math.RoundingMode
import ru.lorsalio.currencyedittext.model.CurrencyFormatConfig

object Routines {

    /**
     * Groups the integer digits by three; extra fraction digits are cut off, not rounded.
     */
    fun bigDecimalToString(value: BigDecimal, config: CurrencyFormatConfig): String {
        var scaled = value.setScale(config.decimals, RoundingMode.DOWN)
        if (!config.decimalZerosPadding) {
            scaled = scaled.stripTrailingZeros().let { if (it.scale() < 0) it.setScale(0) else it }
        }
        val digits = scaled.abs().toPlainString()
        val integer = digits.substringBefore('.')
        val fraction = digits.substringAfter('.', "")
        val grouped = integer.reversed().chunked(3).joinToString(config.groupingSeparator.toString()).reversed()
        val sign = when {
            scaled.signum() < 0 -> "-"
            scaled.signum() > 0 && config.showPlusSign -> "+"
            else -> ""
        }
        return sign + grouped + if (fraction.isEmpty()) "" else config.decimalSeparator + fraction
    }

    /**
     * Reads text written with the given separators (spaces are ignored); null when it is no number.
     */
    fun stringToBigDecimal(text: String, groupingSeparator: Char, decimalSeparator: Char): BigDecimal? {
        val plain = text.filterNot { it == groupingSeparator || it.isWhitespace() }
            .replace(decimalSeparator, '.')
            .removePrefix("+")
        return plain.toBigDecimalOrNull()
    }
}
