/*
 * Format-change signal; its companion stores the handlers, and emit() passes this instance to
 * them.
 */
package lorsalio.spendcontrol.events

class FormatChangeEvent {

    fun emit() = emit(this)

    companion object : Event<FormatChangeEvent>()
}
