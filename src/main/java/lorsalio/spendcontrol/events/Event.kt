/*
 * Registry of named callbacks; emit calls each one with the event, and subscribing under an
 * existing name replaces its handler.
 */
package lorsalio.spendcontrol.events

open class Event<T> {

    var handlers: MutableMap<String, (T) -> Unit> = mutableMapOf()

    fun subscribe(name: String, handler: (T) -> Unit) {
        handlers[name] = handler
    }

    fun unsubscribe(name: String) {
        handlers.remove(name)
    }

    fun handlersCount(): Int = handlers.size

    fun emit(event: T) {
        // Runs handlers in the order their names were first subscribed.
        handlers.keys.forEach { key ->
            handlers[key]?.invoke(event)
        }
    }
}
