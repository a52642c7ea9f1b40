/*
 * Maps each wallet to its balance and savings amounts, keeping the list order.
 */
package lorsalio.spendcontrol.db

import lorsalio.spendcontrol.domain.model.WalletBalance

internal fun List<Wallet>.toWalletBalances(): List<WalletBalance> =
    map { WalletBalance(it.value, it.accumulation) }
