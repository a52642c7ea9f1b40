package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.model.LimitChange
import lorsalio.spendcontrol.domain.model.LimitDirection
import lorsalio.spendcontrol.domain.model.StatPoint

/**
 * How today's daily limit moved against yesterday's, in currency minor units.
 */
class DescribeLimitChange {

    /**
     * @param days recent statistics, newest first — index 0 is today, index 1 is yesterday.
     * @param hideDecimals when set, limits are truncated to whole units *before* subtracting, so the
     *   delta matches the two numbers shown without decimals.
     */
    operator fun invoke(days: List<StatPoint>, hideDecimals: Boolean): LimitChange {
        // Without yesterday there is nothing to compare, so no change is reported.
        if (days.size < 2) return LimitChange(value = 0, direction = LimitDirection.NONE)
        // Integer division drops the minor part: 12399 and 12301 both become 12300, so the delta
        // is 0 rather than 98.
        fun Long.shown(): Long = if (hideDecimals) this / MINOR_UNITS_PER_UNIT * MINOR_UNITS_PER_UNIT else this
        val value = days[0].limit.shown() - days[1].limit.shown()
        val direction = when {
            value > 0 -> LimitDirection.UP
            value < 0 -> LimitDirection.DOWN
            else -> LimitDirection.NONE
        }
        return LimitChange(value = value, direction = direction)
    }

    private companion object {
        const val MINOR_UNITS_PER_UNIT = 100L
    }
}
