package lorsalio.spendcontrol.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

const val WALLET_TABLE = "wallets"

@Entity(tableName = WALLET_TABLE)
class Wallet : Serializable {

    // Unique identifier for a Wallet, required for Room's primary key.
    @PrimaryKey(autoGenerate = true)
    var id = 0

    // Profile ID for multi-user support
    var profileId: Int = -1

    // the name of the wallet
    var name: String = ""

    /**
     * The SQL default mirrors the field default, so rows stored without this column get the same
     * icon.
     */
    @ColumnInfo(defaultValue = "ic_logo_wallet")
    var icon: String = "ic_logo_wallet"

    /**
     * Kept equal to the field default for the same reason as icon.
     */
    @ColumnInfo(defaultValue = "wallet_gray")
    var color: String = "wallet_gray"

    // the value of the wallet
    var value: Long = 0

    //Накопление на кошельке, отрицательное значение - долг
    var accumulation: Long = 0

    // Включается ли накопление в итоговое накопление, 0 - не включать, 1 - включать
    @ColumnInfo
    var accumulationIncluded: Int = 0

    /**
     * Lists every stored column, including profileId.
     */
    override fun toString(): String {
        return "Wallet(id=$id, profileId=$profileId, name='$name', icon='$icon', color='$color', value=$value, accumulation=$accumulation, accumulationIncluded=$accumulationIncluded)"
    }
}
