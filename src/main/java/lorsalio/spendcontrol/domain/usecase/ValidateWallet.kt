package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.model.WalletProblem

/**
 * The rules for a wallet draft: its name must not be blank, its amounts are bounded by [maxAmount],
 * and a savings-included balance can never be below those savings. Each check yields the problem
 * a field has, or null when it is fine.
 */
class ValidateWallet(private val maxAmount: Long) {

    /**
     * Whitespace-only names count as empty.
     */
    fun name(name: String): WalletProblem? = WalletProblem.NAME_EMPTY.takeIf { name.isBlank() }

    fun balance(balance: Long, savings: Long, savingsIncluded: Boolean): WalletProblem? = when {
        balance > maxAmount -> WalletProblem.BALANCE_TOO_LARGE
        // Applies only when savings are included; checked after the size limit, so an oversized
        // balance reports only that.
        savingsIncluded && balance < savings -> WalletProblem.BALANCE_BELOW_SAVINGS
        else -> null
    }

    fun savings(savings: Long): WalletProblem? =
        WalletProblem.SAVINGS_TOO_LARGE.takeIf { savings > maxAmount }
}
