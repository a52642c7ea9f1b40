package lorsalio.spendcontrol.billing

/**
 * The one-time products that each unlock the full version.
 */
object BillingConstants {
    val IN_APP_PRODUCTS = listOf("full_version", "full_version2", "full_version3")
}
