/*
 * Shows a Long amount as text built by CurrencyFormatter and colors it by its sign. Layout
 * attributes set the three colors and the showPlusSign, showZero and stylizeDecimal flags in init.
 * The two public flags go straight into the formatter through their setters. Each money assignment
 * or refreshView call redraws through setView, which reads the current flags.
 */
package lorsalio.spendcontrol.components

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.utils.CurrencyFormatter

/**
 * Конструктор для создания кастомного TextView, отображающего текущую сумму
 */
class MyCurrencyTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {
    /**
     * It is declared before the flag properties and the init blocks, so their setters can already
     * reach it when init assigns them.
     */
    private val currencyFormatter: CurrencyFormatter = CurrencyFormatter(context)
    var money: Long = 0
        @JvmName("assignMoney")
        set(value) {
            // Nothing is drawn until money is first assigned or refreshView is called, because
            // init never calls setView.
            setView(value)
            field = value
        }
    var showPlusSign: Boolean = false
        @JvmName("assignShowPlusSign")
        set(value) {
            currencyFormatter.showPlusSign = value
            field = value
        }
    private var showZero: Boolean = true

    var stylizeDecimal: Boolean = true
        set(value) {
            currencyFormatter.stylizeDecimal = value
            field = value
        }

    private var positiveColor = 0
    private var zeroColor = 0
    private var negativeColor = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.MyCurrencyTextView).apply {
            positiveColor = getColor(R.styleable.MyCurrencyTextView_positiveColor, 0)
            zeroColor = getColor(R.styleable.MyCurrencyTextView_zeroColor, 0)
            negativeColor = getColor(R.styleable.MyCurrencyTextView_negativeColor, 0)
            recycle()
        }
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MyCurrencyTextView,
            0,
            0
        ).apply {
            showPlusSign = getBoolean(R.styleable.MyCurrencyTextView_showPlusSign, false)
            showZero = getBoolean(R.styleable.MyCurrencyTextView_showZero, true)
            stylizeDecimal = getBoolean(R.styleable.MyCurrencyTextView_stylizeDecimal, true)
            recycle()
        }
    }


    fun refreshView() = setView(money)

    /** The callers' form of the money and showPlusSign setters. */
    fun setMoney(value: Long) { money = value }

    fun setShowPlusSign(value: Boolean) { showPlusSign = value }

    /**
     * A zero amount with showZero off gives empty text. A color of 0 counts as unset and leaves
     * the current text color in place, so going from 5 to -3 with no negativeColor keeps the
     * positive color.
     */
    private fun setView(money: Long) {
        text = if (money == 0L && !showZero) {
            ""
        } else {
            currencyFormatter.moneyToStylizedString(money)
        }
        when {
            money > 0 -> if (positiveColor != 0) setTextColor(positiveColor)
            money < 0 -> if (negativeColor != 0) setTextColor(negativeColor)
            zeroColor != 0 -> setTextColor(zeroColor)
        }
    }
}
