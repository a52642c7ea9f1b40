/*
 * Stand-in (stubs/) for the currency-field library, which no registry here serves: how an amount is
 * written out.
 */
package ru.lorsalio.currencyedittext.model

/**
 * [decimals] fraction digits, written in full when [decimalZerosPadding] is set, else without
 * trailing zeros; a "+" before positive amounts when [showPlusSign] is set.
 */
data class CurrencyFormatConfig(
    val decimalSeparator: Char,
    val groupingSeparator: Char,
    val decimals: Int,
    val showPlusSign: Boolean,
    val decimalZerosPadding: Boolean
)
