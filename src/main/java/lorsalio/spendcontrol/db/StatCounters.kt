/*
 * Maps one row of counter results into a Serializable object. Its profile column is named
 * profile_id, unlike the profileId column of Stat. date and payDay are nullable and stay null when
 * not set.
 */
package lorsalio.spendcontrol.db

import androidx.room.ColumnInfo
import java.io.Serializable

class StatCounters : Serializable {
    @ColumnInfo(name = "profile_id")
    var profileId: Int = -1

    @ColumnInfo(name = "date") var date: Long? = null
    @ColumnInfo(name = "payDay") var payDay: Long? = null
    @ColumnInfo(name = "value") var value: Long = 0
    @ColumnInfo(name = "accumulation") var accumulation: Long = 0
    @ColumnInfo(name = "debt") var debt: Long = 0
    @ColumnInfo(name = "limit_") var limit: Long = 0
    @ColumnInfo(name = "limitTomorrow") var limitTomorrow: Long = 0
    /**
     * Starts at 1, not 0.
     */
    @ColumnInfo(name = "daysToPay") var daysToPay = 1

    /**
     * payDay, debt and limitTomorrow are left out of this text form.
     */
    override fun toString(): String {
        return "StatCounters(profileId=$profileId" +
               " date=\"$date\"" +
               " value=\"$value\"" +
               " accumulation=\"$accumulation\"" +
               " limit=\"$limit\"" +
               " daysToPay=\"$daysToPay\")"
    }
}
