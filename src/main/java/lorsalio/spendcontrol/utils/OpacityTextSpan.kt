/*
 * Draws a span of text with a fixed alpha and, when asked, as a smaller raised superscript. The
 * same paint changes are applied for both measuring and drawing, so the layout matches what is
 * drawn.
 */
package lorsalio.spendcontrol.utils

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Делает строку полупрозрачной
 */
class OpacityTextSpan(private val opacity: Float, private val isSuperscript: Boolean) : MetricAffectingSpan() {
    private val alpha: Int
    private val proportion: Float

    init {
        // Opacity is on a 0–1 scale, so 0.5 gives an alpha of 127 once the fraction is dropped.
        this.alpha = (opacity * 255).toInt()
        this.proportion = if (isSuperscript) 0.75f else 1f
    }

    override fun updateDrawState(ds: TextPaint) {
        setupTextPaint(ds)
    }

    override fun updateMeasureState(paint: TextPaint) {
        setupTextPaint(paint)
    }

    private fun setupTextPaint(paint: TextPaint) {
        paint.alpha = alpha
        paint.isSubpixelText = this.isSuperscript

        paint.textSize *= proportion
        // Ascent is negative, so the shift moves the text up. With a scaled ascent of -20 and a
        // proportion of 0.75, the baseline moves by -5.
        paint.baselineShift += (paint.ascent() * (1 - proportion)).toInt()
    }

}
