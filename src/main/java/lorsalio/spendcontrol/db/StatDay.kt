package lorsalio.spendcontrol.db

import androidx.room.Entity

/**
 * Maps to the stat_day table. Its columns are the fields inherited from Stat.
 */
@Entity(tableName = "stat_day")
class StatDay : Stat()
