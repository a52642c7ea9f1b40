package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.model.TransferEndpoint
import lorsalio.spendcontrol.domain.model.TransferProblem

/**
 * The first reason why a transfer of [amount] between two [TransferEndpoint]s cannot be sent, or null
 * when it is fine to send. A wallet balance source maxes at [available], any other source at
 * [maxAmount]; the amount must be positive.
 */
class ValidateTransfer(private val maxAmount: Long) {

    operator fun invoke(
        amount: Long,
        from: TransferEndpoint,
        to: TransferEndpoint,
        available: Long,
    ): TransferProblem? {
        // Only a wallet balance source is capped by available; accumulations and other sources use
        // maxAmount.
        val cap = when {
            from is TransferEndpoint.WalletPart && from.part == TransferEndpoint.Part.BALANCE -> available
            else -> maxAmount
        }
        // The order sets which problem is reported: same endpoint first, even with a zero amount,
        // then non-positive, then too large.
        return when {
            from == to -> TransferProblem.SameAccount
            amount <= 0L -> TransferProblem.AmountNotPositive
            amount > cap -> TransferProblem.AmountTooLarge(max = cap)
            else -> null
        }
    }
}
