package lorsalio.spendcontrol.domain.model

/**
 * Причина, по которой перевод нельзя выполнить.
 */
sealed interface TransferProblem {
    data object AmountNotPositive : TransferProblem

    data object SameAccount : TransferProblem

    /**
     * Carries the limit value that the amount went over.
     */
    data class AmountTooLarge(val limit: Long) : TransferProblem
}
