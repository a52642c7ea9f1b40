package lorsalio.spendcontrol.domain.model

/** The stat chart's line series: the limit line plus the savings series. */
data class StatChartSeries(
    val limit: List<ChartPoint>,
    val accumulation: List<ChartPoint>,
    val debt: List<ChartPoint>,
    val hasDebts: Boolean,
)
