package lorsalio.spendcontrol.domain.model

/**
 * The identity of the purchase that unlocked the full version: its product id
 * and, when known, its order id.
 */
data class FullVersionPurchase(val productId: String, val orderId: String?)
