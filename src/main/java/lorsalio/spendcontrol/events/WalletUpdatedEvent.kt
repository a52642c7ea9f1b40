/*
 * Wallet-updated signal whose companion registry receives this instance from emit().
 */
package lorsalio.spendcontrol.events

class WalletUpdatedEvent {

    fun emit() = emit(this)

    companion object : Event<WalletUpdatedEvent>()
}
