/*
 * Closed set of singleton navigation events, so a when over them can be exhaustive.
 */
package lorsalio.spendcontrol.eventsV2

sealed class NavigationEvent {
    object NavigateToHistory : NavigationEvent()
    object NavigateToHome : NavigationEvent()
    object NavigateToWallets : NavigationEvent()
}
