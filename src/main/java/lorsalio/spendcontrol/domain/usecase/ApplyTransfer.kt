package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.model.TransferEndpoint
import lorsalio.spendcontrol.domain.model.WalletAmounts

/**
 * Performs a transfer of [amount] between two [TransferEndpoint]s, returning the wallets map with
 * both halves adjusted — or `null` when any wallet-part endpoint is absent from [wallets].
 *
 * Pure calculator: amounts are plain [Long] values and only wallet-part endpoints change the map.
 */
class ApplyTransfer {

    operator fun invoke(
        amount: Long,
        from: TransferEndpoint,
        to: TransferEndpoint,
        wallets: Map<Int, WalletAmounts>,
    ): Map<Int, WalletAmounts>? {
        // Both endpoints are checked before either is changed, so a missing wallet yields null
        // rather than a half-applied transfer.
        if (!wallets.isPresent(from) || !wallets.isPresent(to)) return null
        // The second change reads the map the first returned, so two parts of one wallet both
        // move; e.g. balance 500 to accumulation 0 by 200 gives 300 and 200.
        return wallets.change(from, delta = -amount).change(to, delta = amount)
    }

    /** Endpoints that are not wallet parts are not in [wallets] and are always present. */
    private fun Map<Int, WalletAmounts>.isPresent(endpoint: TransferEndpoint): Boolean =
        endpoint !is TransferEndpoint.WalletPart || containsKey(endpoint.walletId)

    /** Shifts one slot of [endpoint] by [delta]; other endpoints have no slot, so the map is unchanged. */
    private fun Map<Int, WalletAmounts>.change(endpoint: TransferEndpoint, delta: Long): Map<Int, WalletAmounts> {
        if (endpoint !is TransferEndpoint.WalletPart) return this
        val wallet = this[endpoint.walletId] ?: return this
        return this + (endpoint.walletId to wallet.shift(endpoint.part, delta))
    }

    private fun WalletAmounts.shift(part: TransferEndpoint.Part, delta: Long): WalletAmounts = when (part) {
        TransferEndpoint.Part.BALANCE -> copy(balance = balance + delta)
        TransferEndpoint.Part.ACCUMULATION -> copy(accumulation = accumulation + delta)
    }
}
