package lorsalio.spendcontrol.domain.model

/**
 * What the app remembers from a purchase: the products it covered and, when
 * known, the order that granted them.
 */
data class PurchaseRecord(val productIds: List<String>, val orderId: String?)
