/*
 * Stat-out-date signal; its companion keeps the handlers, and emit() hands this instance to every
 * one.
 */
package lorsalio.spendcontrol.events

class StatOutDateEvent {

    fun emit() = emit(this)

    companion object : Event<StatOutDateEvent>()
}
