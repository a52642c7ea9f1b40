/*
 * Holds one wallet snapshot row, keyed by wallet id and date, plus two in-memory difference fields
 * that are never stored. It is Serializable, so instances can be passed through Java
 * serialization.
 */
package lorsalio.spendcontrol.db

import androidx.room.Entity
import androidx.room.Ignore
import java.io.Serializable

const val WALLETS_HISTORY_TABLE = "wallets_history"

@Entity(tableName = WALLETS_HISTORY_TABLE, primaryKeys = arrayOf("idWallet", "date"))
class HistoryWallet : Serializable {
    var idWallet: Int = 0
    var date: Long = 0
    var value: Long = 0
    var accumulation: Long = 0

    @Ignore
    var valueDiff: Long = 0
    @Ignore
    var accumulationDiff: Long = 0

    constructor()

    constructor(idWallet: Int, date: Long, value: Long, accumulation: Long) {
        this.idWallet = idWallet
        this.date = date
        this.value = value
        this.accumulation = accumulation
    }

    override fun toString(): String {
        return "HistoryWallet(" +
            "idWallet=$idWallet, " +
            "date=$date, " +
            "value=$value, " +
            "accumulation=$accumulation, " +
            "valueDiff=$valueDiff, " +
            "accumulationDiff=$accumulationDiff)"
    }
}
