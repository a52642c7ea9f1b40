package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.date.DateConversions
import lorsalio.spendcontrol.domain.model.ChartPoint
import lorsalio.spendcontrol.domain.model.StatChartSeries
import lorsalio.spendcontrol.domain.model.StatPoint

/**
 * Converts statistics points (newest first, amounts in currency minor units) into the three chart
 * series, in chronological order with amounts in display units.
 */
class BuildStatChartSeries {

    operator fun invoke(points: List<StatPoint>): StatChartSeries {
        // Input is newest first; reversing puts the oldest point first for the chart's time axis.
        val chronological = points.asReversed()
        fun series(amount: (StatPoint) -> Long) = chronological.map { it.chartPoint(amount(it)) }
        return StatChartSeries(
            limit = series { it.limit },
            accumulation = series { it.accumulation },
            debt = series { it.debt },
            hasDebt = chronological.any { it.debt > 0 },
        )
    }

    private fun StatPoint.chartPoint(amount: Long): ChartPoint =
        ChartPoint(DateConversions.getTimestamp(date), amount / MINOR_UNITS_PER_UNIT)

    private companion object {
        // A Double so the division keeps the fraction: 12345 minor units plots as 123.45.
        const val MINOR_UNITS_PER_UNIT = 100.0
    }
}
