package lorsalio.spendcontrol.domain.usecase

/**
 * Converts a wallet balance between its stored form and the form shown in the editor: once savings
 * are included in the display, the shown balance is the stored one plus the savings; otherwise both
 * are the same.
 */
class WalletBalance {

    fun shown(stored: Long, savings: Long, savingsIncluded: Boolean): Long =
        if (savingsIncluded) stored + savings else stored

    /**
     * Inverse of shown for the same savings and flag: shown 1200 with savings 200 stores 1000.
     */
    fun stored(shown: Long, savings: Long, savingsIncluded: Boolean): Long =
        if (savingsIncluded) shown - savings else shown
}
