package lorsalio.spendcontrol.domain.model

/** The home chart block state: whether to show the chart and whether to show help. */
data class HomeChartState(
    val showChart: Boolean,
    val showHelp: Boolean,
)
