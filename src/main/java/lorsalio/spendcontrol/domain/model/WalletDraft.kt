package lorsalio.spendcontrol.domain.model

/**
 * Черновик кошелька на экране деталей — только то, что редактируется.
 */
data class WalletDraft(
    val name: String,
    val balance: Long,
    val savings: Long,
    val savingsIncluded: Boolean,
    val iconName: String,
    val colorKey: String,
) {
    /**
     * Icon, colour and the savings flag are ignored when judging blankness.
     */
    val isBlank: Boolean get() = name.isBlank() && balance == 0L && savings == 0L
}
