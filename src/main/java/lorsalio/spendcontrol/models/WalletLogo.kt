/*
 * Logo entry whose equality and hash use only name, so two logos with different images compare
 * equal.
 */
package lorsalio.spendcontrol.models

class WalletLogo(val name: String, val image: Int) {

    private val TAG = "myLogs"

    override fun equals(other: Any?): Boolean {
        if (other !is WalletLogo) return false
        return name == other.name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
