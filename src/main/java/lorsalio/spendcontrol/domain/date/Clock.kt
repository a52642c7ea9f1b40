package lorsalio.spendcontrol.domain.date

/**
 * Source of "now" in epoch millis for code that branches on the current time.
 */
interface Clock {
    /**
     * Implementations return epoch millis, the unit DateConversions takes and returns.
     */
    fun now(): Long
}
