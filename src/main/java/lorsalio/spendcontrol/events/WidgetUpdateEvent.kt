/*
 * Widget-update signal; emit() sends this instance to the handlers kept in its companion.
 */
package lorsalio.spendcontrol.events

class WidgetUpdateEvent {

    fun emit() = emit(this)

    companion object : Event<WidgetUpdateEvent>()
}
