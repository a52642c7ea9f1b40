package lorsalio.spendcontrol.models

import lorsalio.spendcontrol.domain.model.TransferEndpoint

// Closed set of account types.
object AccountType {
    /**
     * These strings are the only types toEndpoint accepts; a type added here without a branch
     * there makes toEndpoint throw IllegalArgumentException.
     */
    const val SPENDING = "spending"
    const val INCOME = "income"
    const val ACCUMULATION = "accumulation"
    const val BALANCE = "balance"
}

// External types map to the shared endpoints, wallet parts keep the account id.
fun Account.toEndpoint(): TransferEndpoint = when (type) {
    AccountType.SPENDING -> TransferEndpoint.Spending
    AccountType.INCOME -> TransferEndpoint.Income
    AccountType.ACCUMULATION -> TransferEndpoint.WalletPart(id, TransferEndpoint.Part.ACCUMULATION)
    AccountType.BALANCE -> TransferEndpoint.WalletPart(id, TransferEndpoint.Part.BALANCE)
    else -> throw IllegalArgumentException("unknown account type '$type' on '$name'")
}
