package lorsalio.spendcontrol.domain.model

/**
 * One point of a line chart: an amount attached to a timestamp.
 */
data class ChartPoint(val timestamp: Long, val amount: Double)
