package lorsalio.spendcontrol.domain.usecase

/**
 * Changes whenever either separator changes. A missing separator stands as `\u0001` and the two
 * are joined by `\u0000`.
 */
class FormatSettingsFingerprint {

    operator fun invoke(thousandsSeparator: String?, decimalSeparator: String?): String =
        "${thousandsSeparator ?: '\u0001'}\u0000${decimalSeparator ?: '\u0001'}"
}
