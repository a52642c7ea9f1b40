/*
 * Stores one wallet-to-wallet transfer for a profile as a table row. Each side's name, icon and
 * color are kept alongside its id.
 */
package lorsalio.spendcontrol.db

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import java.io.Serializable

const val TRANSFER_HISTORY_TABLE = "transfer_history"

@Entity(
    tableName = TRANSFER_HISTORY_TABLE
)
class HistoryTransfer : Serializable {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var profileId: Int = -1
    var idWalletSrc: Int = 0
    var accumulationSrc: Boolean = false
    var idWalletDst: Int = 0
    var accumulationDst: Boolean = false
    var date: Long = 0
    var srcWalletName: String = ""
    var dstWalletName: String = ""
    var srcWalletIcon: String = ""
    var dstWalletIcon: String = ""
    var srcWalletColor: String = ""
    var dstWalletColor: String = ""

    /**
     * An id of -1 names the source income. Otherwise the accumulation flag picks accumulation over
     * balance. asWalletDst applies the same rule, with spending for -1.
     */
    @Ignore
    fun asWalletSrc() = Wallet().apply {
        id = idWalletSrc
        name = when {
            id == -1 -> "income"
            accumulationSrc -> "accumulation"
            else -> "balance"
        }
    }

    @Ignore
    fun asWalletDst() = Wallet().apply {
        id = idWalletDst
        name = when {
            id == -1 -> "spending"
            accumulationDst -> "accumulation"
            else -> "balance"
        }
    }
}
