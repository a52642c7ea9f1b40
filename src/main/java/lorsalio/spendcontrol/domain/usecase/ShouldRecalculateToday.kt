package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.date.DateConversions

/**
 * Whether today's recalculation must run, keyed by the day of the last completed recalculation.
 */
class ShouldRecalculateToday {

    operator fun invoke(lastRecalculatedDay: Long?, nowMillis: Long): Boolean =
        lastRecalculatedDay == null || lastRecalculatedDay != DateConversions.getDateFromTimestamp(nowMillis)
}
