/*
 * Converts between stored wallets and editable drafts in both directions; the integer savings flag
 * counts as true only when it equals 1.
 */
package lorsalio.spendcontrol.db

import lorsalio.spendcontrol.domain.model.WalletDraft

internal fun Wallet.toDraft(): WalletDraft = WalletDraft(
    name = name,
    balance = value,
    savings = accumulation,
    savingsIncluded = accumulationIncluded == 1,
    iconName = icon,
    colorKey = color,
)

internal fun Wallet.apply(draft: WalletDraft) {
    name = draft.name
    value = draft.balance
    accumulation = draft.savings
    // Stores 1 or 0, so a round trip through toDraft keeps the flag.
    accumulationIncluded = if (draft.savingsIncluded) 1 else 0
    icon = draft.iconName
    color = draft.colorKey
}
