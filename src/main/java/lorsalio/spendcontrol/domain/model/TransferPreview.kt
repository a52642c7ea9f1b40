package lorsalio.spendcontrol.domain.model

/**
 * Превью перевода до подтверждения: суммы обеих сторон после перевода.
 */
data class TransferPreview(
    val fromAfter: Long?,
    val toAfter: Long?,
)
