/*
 * Holds one wallet's identity, display defaults, type and float value.
 */
package lorsalio.spendcontrol.models

class WalletAccount(
    val walletId: Int = 0,
    val name: String = "",
    val icon: String = "ic_logo_wallet",
    val color: String = "wallet_gray",
    val type: String = "expense",
    val value: Float = 0f
)
