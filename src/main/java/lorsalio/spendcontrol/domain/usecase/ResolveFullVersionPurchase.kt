package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.model.FullVersionPurchase
import lorsalio.spendcontrol.domain.model.PurchaseRecord

/**
 * The full version is bought as one of the [fullVersionProducts] product ids; a purchase only unlocks
 * the app when one of its product ids is one of them.
 */
class ResolveFullVersionPurchase(private val fullVersionProducts: Set<String>) {

    /**
     * Scans the purchases from the last to the first and settles on the first one that names a
     * full-version product, or null when none does.
     */
    operator fun invoke(purchases: List<PurchaseRecord>): FullVersionPurchase? {
        // Reversed so the last-listed matching purchase wins over earlier ones.
        for (record in purchases.asReversed()) {
            // Within a record, the first matching id in its own order is reported; an empty list
            // gives null.
            val productId = record.productIds.firstOrNull { it in fullVersionProducts } ?: continue
            return FullVersionPurchase(productId = productId, orderId = record.orderId)
        }
        return null
    }
}
