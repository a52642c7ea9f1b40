/*
 * Stand-in (stubs/) for the currency-field library, which no registry here serves: the amount field
 * itself, with its validation states.
 */
package ru.lorsalio.currencyedittext

import android.content.Context
import android.text.InputType
import androidx.appcompat.widget.AppCompatEditText
import java.math.BigDecimal
import ru.lorsalio.currencyedittext.model.CurrencyFormatConfig
import ru.lorsalio.currencyedittext.util.Routines

/**
 * An amount typed with the given separators and two decimals.
 */
open class CurrencyEditText(context: Context) : AppCompatEditText(context) {
    companion object {
        enum class State { OK, ERROR }
    }

    var groupingSeparator: Char = ','
    var decimalSeparator: Char = '.'
    var decimalZerosPadding: Boolean = false
    var emptyStringForZero: Boolean = false

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
    }

    /**
     * The amount in the text; an empty or unreadable text counts as zero.
     */
    var value: BigDecimal
        get() = Routines.stringToBigDecimal(text?.toString().orEmpty(), groupingSeparator, decimalSeparator)
            ?: BigDecimal.ZERO
        set(value) {
            val text = if (emptyStringForZero && value.signum() == 0) "" else Routines.bigDecimalToString(
                value, CurrencyFormatConfig(decimalSeparator, groupingSeparator, 2, false, decimalZerosPadding))
            setText(text)
            setSelection(text.length)
        }
}
