package lorsalio.spendcontrol.domain.model

/** A daily-limit change: its amount and direction. */
data class LimitChange(
    val amount: Long,
    val direction: LimitDirection,
)
