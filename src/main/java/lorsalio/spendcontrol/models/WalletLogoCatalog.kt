/*
 * Lists the selectable wallet logos, each a stored name with its drawable, and maps a saved name
 * back to a list position.
 */
package lorsalio.spendcontrol.models

import lorsalio.spendcontrol.R

object WalletLogoCatalog {
    val logos: List<WalletLogo> = listOf(
        WalletLogo("ic_logo_wallet", R.drawable.ic_logo_wallet),
        WalletLogo("ic_logo_card", R.drawable.ic_logo_card),
        WalletLogo("ic_logo_bank", R.drawable.ic_logo_bank),
        WalletLogo("ic_logo_invest", R.drawable.ic_logo_invest),
        WalletLogo("ic_logo_work", R.drawable.ic_logo_work)
    )

    /**
     * An unknown name resolves to 0, ic_logo_wallet.
     */
    fun indexOfName(name: String): Int =
        logos.indexOfFirst { it.name == name }.takeIf { it >= 0 } ?: 0
}
