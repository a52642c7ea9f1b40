package lorsalio.spendcontrol.domain.model

/** Balance figures: the value plus accumulation, debt, total and an optional savings percent. */
data class BalanceSummary(
    val value: Long,
    val accumulation: Long,
    val debt: Long,
    val total: Long,
    val savingsPercent: Long?,
)
