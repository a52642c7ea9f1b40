package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.model.TransferEndpoint
import lorsalio.spendcontrol.domain.model.TransferPreview

/**
 * Projects the endpoints' values after a transfer of [amount], or [TransferPreview] with nulls when the
 * transfer changes nothing (a zero [amount] or a same-[TransferEndpoint] transfer).
 *
 * [fromValue] and [toValue] are the current values of the two endpoints; the caller decides whether to
 * clamp the result for display.
 */
class PreviewTransfer {

    operator fun invoke(
        amount: Long,
        from: TransferEndpoint,
        to: TransferEndpoint,
        fromValue: Long,
        toValue: Long,
    ): TransferPreview {
        // A same-endpoint transfer would net to zero, so both cases give nulls rather than
        // unchanged values.
        if (amount == 0L || from == to) return TransferPreview(from = null, to = null)
        // No clamping here: fromValue 100 with amount 150 previews from as -50.
        return TransferPreview(
            from = fromValue - amount,
            to = toValue + amount,
        )
    }
}
