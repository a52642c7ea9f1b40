package lorsalio.spendcontrol.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

const val WALLETS_HISTORY_TABLE = "wallets_history"

/**
 * One row per wallet per date. Deleting a wallet removes its history by cascade. The idWallet
 * index serves lookups and the foreign key.
 */
@Entity(
    tableName = WALLETS_HISTORY_TABLE,
    primaryKeys = ["idWallet", "date"],
    foreignKeys = [ForeignKey(
        entity = Wallet::class,
        parentColumns = ["id"],
        childColumns = ["idWallet"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("idWallet")]
)
class HistoryWallet {
    var idWallet: Int = 0

    var date: Long = 0

    var value: Long = 0

    var accumulation: Long = 0

    /**
     * The no-argument constructor lets readers build a row field by field.
     */
    constructor()

    constructor(idWallet: Int, date: Long, value: Long, accumulation: Long) {
        this.idWallet = idWallet
        this.date = date
        this.value = value
        this.accumulation = accumulation
    }
}
