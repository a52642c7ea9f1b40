/*
 * Companion holds the shared handlers; emit() delivers this instance to each handler.
 */
package lorsalio.spendcontrol.events

class DataUpdateEvent {

    fun emit() = emit(this)

    companion object : Event<DataUpdateEvent>()
}
