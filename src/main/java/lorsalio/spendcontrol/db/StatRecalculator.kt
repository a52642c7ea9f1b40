/*
 * Recomputes statistics counters whenever a wallet snapshot arrives or a refresh is requested,
 * then publishes them on a state flow and passes them to the write callback. A single collector,
 * launched in the supplied scope, merges both sources and remembers the latest snapshot so that a
 * refresh reuses it. Because collection is sequential, recalculations run one at a time, and the
 * busy flag is raised for each one.
 */
package lorsalio.spendcontrol.db

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class StatRecalculator(
    snapshots: Flow<WalletRepository.Snapshot>,
    private val paydayOf: (Int) -> Long,
    private val writeStat: suspend (StatCounters) -> Unit,
    private val calculator: StatCountersCalculator,
    private val scope: CoroutineScope
) {
    /**
     * Only the collector coroutine writes this; a refresh that arrives before the first snapshot
     * maps to null and is skipped.
     */
    private var lastSnapshot: WalletRepository.Snapshot? = null

    private val _counters = MutableStateFlow<StatCounters?>(null)
    val counters: StateFlow<StatCounters?> = _counters.asStateFlow()

    private val _isRecalculating = MutableStateFlow(false)
    val isRecalculating: StateFlow<Boolean> = _isRecalculating.asStateFlow()

    /**
     * One buffer slot with DROP_OLDEST means tryEmit never fails, and repeated refreshes during a
     * recalculation collapse into a single pending one.
     */
    private val refreshRequests = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        scope.launch {
            merge(
                snapshots.onEach { lastSnapshot = it },
                refreshRequests.mapNotNull { lastSnapshot }
            ).collect {
                // A failed recalculation must not end this collector, or every later snapshot and
                // refresh would be ignored; the next one recalculates again.
                try {
                    recalculate(it)
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling the scope still stops the collector rather than
                    // being logged as a failure.
                    throw e
                } catch (e: Exception) {
                    Log.e("StatRecalculator", "recalculation failed", e)
                }
            }
        }
    }

    fun refresh() {
        refreshRequests.tryEmit(Unit)
    }

    /** Resets `isRecalculating` whatever happens: normal finish, exception or
     *  cancellation. */
    private suspend fun recalculate(snapshot: WalletRepository.Snapshot) {
        _isRecalculating.value = true
        try {
            val counters = calculator.calculate(
                profileId = snapshot.profileId,
                wallets = snapshot.wallets,
                paydayDayOfMonth = paydayOf(snapshot.profileId)
            )
            // The counters are published before the write, so observers still see them if
            // writeStat throws.
            _counters.value = counters
            writeStat(counters)
        } finally {
            _isRecalculating.value = false
        }
    }
}
