/*
 * Wraps the currency edit field so callers work in Long amounts: values pass through
 * CurrencyFormatter to and from the BigDecimal the base class holds, and the grouping and decimal
 * separators come from the same formatter.
 */
package lorsalio.spendcontrol.components

import android.content.Context
import android.util.AttributeSet

import java.math.BigDecimal

import lorsalio.spendcontrol.utils.CurrencyFormatter

import ru.lorsalio.currencyedittext.CurrencyMaterialEditText

class MyCurrencyEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : CurrencyMaterialEditText(context, attrs) {

    private val currencyFormatter: CurrencyFormatter = CurrencyFormatter(context)

    init {
        decimalZerosPadding = true
        emptyStringForZero = true
        setSeparators(currencyFormatter.groupingSeparator, currencyFormatter.decimalSeparator)
    }

    fun setMoney(value: Long) = setValue(CurrencyFormatter.moneyToBigDecimal(value))

    fun getMoney(): Long = CurrencyFormatter.bigDecimalToMoney(value)

    /** The same amount as a property, the form most callers use. */
    var money: Long
        /**
         * The JvmName renames are needed because the property's accessors would otherwise take the
         * JVM names getMoney and setMoney, which the functions above already use.
         */
        @JvmName("moneyValue") get() = getMoney()
        @JvmName("assignMoney") set(value) = setMoney(value)

    fun setMoneyValidator(validate: ((Long) -> String)?) = setValidator(validatorWrapper(validate))

    /**
     * A null validate still installs a wrapper, and that wrapper returns null for any amount.
     */
    private fun validatorWrapper(validate: ((Long) -> String)?): (BigDecimal) -> String? {
        return { bigDecimal ->
            if (validate != null) {
                validate(CurrencyFormatter.bigDecimalToMoney(bigDecimal))
            } else {
                null
            }
        }
    }
}
