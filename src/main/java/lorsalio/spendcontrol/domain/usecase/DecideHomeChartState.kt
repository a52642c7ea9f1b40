package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.model.HomeChartState

/**
 * Decides how the home chart slot renders, from how many points the daily-limit
 * series holds and whether the main-screen help was read before.
 *
 * Before there is a line, a hint steering to the statistics screen is shown
 * unless the help was already seen; once there is a line, the real chart.
 */
class DecideHomeChartState {

    /**
     * [pointCount] is the number of points the chart would plot. [helpAlreadySeen]
     * tells whether the main-screen help was already opened.
     */
    operator fun invoke(pointCount: Int, helpAlreadySeen: Boolean): HomeChartState {
        // Zero or one point falls short of a line.
        val drawChart = pointCount >= MIN_POINTS_FOR_A_LINE
        // Hint and chart never show together; with one point and the help already seen, neither
        // shows.
        val showStatisticsHint = !drawChart && !helpAlreadySeen
        return HomeChartState(
            drawChart = drawChart,
            showStatisticsHint = showStatisticsHint,
        )
    }

    private companion object {
        // A chart of one marker is not a line.
        const val MIN_POINTS_FOR_A_LINE = 2
    }
}
