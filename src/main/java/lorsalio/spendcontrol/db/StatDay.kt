/*
 * Declares the daily stat entity, stored in the STAT_DAY_TABLE table.
 */
package lorsalio.spendcontrol.db

import androidx.room.Entity

@Entity(tableName = STAT_DAY_TABLE)
class StatDay : Stat()
