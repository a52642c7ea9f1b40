package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.model.WalletDraft

/**
 * Whether the wallet form holds changes that would be lost by leaving it.
 *
 * Neither a new, blank wallet nor an unchanged one asks for confirmation.
 */
class HasUnsavedWalletChanges {

    /**
     * For a new wallet, a blank form never counts, even when it differs from saved.
     */
    operator fun invoke(saved: WalletDraft, current: WalletDraft, walletExists: Boolean): Boolean =
        (walletExists || current.isBlank.not()) && current != saved
}
