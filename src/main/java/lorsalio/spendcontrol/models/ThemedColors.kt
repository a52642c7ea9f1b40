/*
 * Resolves a fixed palette of colour theme attributes to the int data of each resolved TypedValue.
 * getColorMap builds a map from prefixed colour names to those ints, fetching each one through
 * getColorFromAttr. That method uses the caller's context when its theme resolves colorPrimary and
 * otherwise wraps the context in AppThemeDark. It throws IllegalArgumentException when the
 * attribute still cannot be resolved.
 */
package lorsalio.spendcontrol.models

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import lorsalio.spendcontrol.R

object ThemedColors {
    /**
     * Sixteen entries keyed as prefix plus colour, e.g. prefix "profile" gives "profile_red"; any
     * unresolved attribute makes the whole call throw.
     */
    fun getColorMap(context: Context, prefix: String) = mapOf(
        "${prefix}_red" to getColorFromAttr(context, R.attr.colorRed),
        "${prefix}_pink" to getColorFromAttr(context, R.attr.colorPink),
        "${prefix}_purple" to getColorFromAttr(context, R.attr.colorPurple),
        "${prefix}_deep_purple" to getColorFromAttr(context, R.attr.colorDeepPurple),
        "${prefix}_indigo" to getColorFromAttr(context, R.attr.colorIndigo),
        "${prefix}_blue" to getColorFromAttr(context, R.attr.colorBlue),
        "${prefix}_cyan" to getColorFromAttr(context, R.attr.colorCyan),
        "${prefix}_teal" to getColorFromAttr(context, R.attr.colorTeal),
        "${prefix}_green" to getColorFromAttr(context, R.attr.colorGreen),
        "${prefix}_lime" to getColorFromAttr(context, R.attr.colorLime),
        "${prefix}_yellow" to getColorFromAttr(context, R.attr.colorYellow),
        "${prefix}_amber" to getColorFromAttr(context, R.attr.colorAmber),
        "${prefix}_orange" to getColorFromAttr(context, R.attr.colorOrange),
        "${prefix}_brown" to getColorFromAttr(context, R.attr.colorBrown),
        "${prefix}_gray" to getColorFromAttr(context, R.attr.colorGray),
        "${prefix}_black" to getColorFromAttr(context, R.attr.colorBlack)
    )

    private fun getDefaultContext(context: Context): Context {
        return ContextThemeWrapper(context, R.style.AppThemeDark)
    }

    fun getColorFromAttr(context: Context, attr: Int): Int {
        val typedValue = TypedValue()
        // A context whose theme fails the colorPrimary probe falls back to the dark theme for the
        // lookup.
        val themedContext = if (hasValidTheme(context)) {
            context
        } else {
            getDefaultContext(context)
        }

        // Passing resolveRefs = true follows references, so data holds the final value and not a
        // reference id.
        val wasFound = themedContext.theme.resolveAttribute(attr, typedValue, true)
        if (wasFound) {
            return typedValue.data
        } else {
            throw IllegalArgumentException("Attribute not found: $attr")
        }
    }

    private fun hasValidTheme(context: Context): Boolean {
        val typedValue = TypedValue()
        val theme = context.theme

        // colorPrimary serves only as a probe: a theme lacking it is treated as unusable even if
        // it defines the colour attributes.
        return theme != null && theme.resolveAttribute(
            R.attr.colorPrimary,
            typedValue,
            true
        )
    }
}
