/*
 * App-wide hot stream of navigation events; with no replay, an event emitted while nobody collects
 * is dropped.
 */
package lorsalio.spendcontrol.eventsV2

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object NavigationEventBus {
    private val _events = MutableSharedFlow<NavigationEvent>(replay = 0)
    val events: SharedFlow<NavigationEvent> = _events

    /**
     * Suspends until every current collector has received the event.
     */
    suspend fun emit(event: NavigationEvent) {
        _events.emit(event)
    }
}
