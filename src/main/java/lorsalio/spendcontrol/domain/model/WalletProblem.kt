/*
 * Enumerates problems a wallet's name, balance or savings can have.
 */
package lorsalio.spendcontrol.domain.model

enum class WalletProblem { NAME_EMPTY, BALANCE_TOO_LARGE, SAVINGS_TOO_LARGE, BALANCE_BELOW_SAVINGS }
