package lorsalio.spendcontrol.domain.model

/**
 * Одна сторона перевода: доход, расход или часть кошелька (баланс или накопления).
 */
sealed interface TransferEndpoint {
    data object Income : TransferEndpoint

    data object Spending : TransferEndpoint

    /**
     * Points at one wallet by id and at which of its two amounts moves.
     */
    data class WalletPart(val walletId: Int, val part: Part) : TransferEndpoint

    enum class Part { BALANCE, ACCUMULATION }
}
