package lorsalio.spendcontrol.domain.model

/**
 * Баланс кошелька: [value] — остаток, [accumulation] — накопления.
 */
data class WalletBalance(val value: Long, val accumulation: Long)
