package lorsalio.spendcontrol.domain.model

/**
 * Точка статистики лимита: дата и значения трёх рядов графика на неё —
 * лимит, накопления и долг.
 */
data class StatPoint(
    val date: Long,
    val limit: Long,
    val accumulation: Long,
    val debt: Long,
)
