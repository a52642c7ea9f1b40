package lorsalio.spendcontrol.utils

import lorsalio.spendcontrol.domain.date.Clock

/**
 * Actual implementation of [Clock] that delegates to [System.currentTimeMillis].
 *
 * @see Clock
 */
actual object WallClock : Clock {

    /**
     * Returns the wall clock time in milliseconds.
     *
     * @return Milliseconds since the Unix epoch (January 1, 1970, 00:00:00 UTC)
     */
    override fun now(): Long = System.currentTimeMillis()
}
