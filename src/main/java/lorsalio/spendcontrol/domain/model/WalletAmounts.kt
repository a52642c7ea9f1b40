package lorsalio.spendcontrol.domain.model

/** Баланс и накопления кошелька. */
data class WalletAmounts(val balance: Long, val accumulation: Long)
