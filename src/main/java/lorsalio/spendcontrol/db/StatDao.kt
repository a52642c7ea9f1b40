/*
 * Declares Room access to the daily, monthly and yearly stat tables. Every query is scoped by
 * profileId. The three insert overloads are chosen by argument type. The getAll methods return
 * Flow, which Room re-emits whenever the table changes. The list queries run synchronously on the
 * caller's thread, and only getLastStat suspends.
 */
package lorsalio.spendcontrol.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface StatDao {
    // StatDay methods
    @Insert
    fun insert(statDay: StatDay): Long

    @Query("SELECT * FROM $STAT_DAY_TABLE " +
            "WHERE $PROFILE_ID = :profileId " +
            "ORDER BY $STAT_DAY_DATE DESC LIMIT 1")
    /**
     * Returns a list holding at most the single newest day, or an empty list when the profile has
     * no days.
     */
    suspend fun getLastStat(profileId: Int): List<StatDay>

    @Query("SELECT * FROM $STAT_DAY_TABLE " +
            "WHERE $PROFILE_ID = :profileId " +
            "ORDER BY $STAT_DAY_DATE DESC " +
            "LIMIT 30")
    /**
     * Returns up to the 30 newest days, newest first. Fewer come back if fewer exist.
     */
    fun getLastStatDays(profileId: Int): List<StatDay>

    @Query("SELECT * FROM $STAT_DAY_TABLE " +
            "WHERE $PROFILE_ID = :profileId " +
            "AND $STAT_DAY_DATE >= :dateBegin " +
            "AND $STAT_DAY_DATE <= :dateEnd " +
            "ORDER BY $STAT_DAY_DATE")
    /**
     * Both bounds are inclusive and results are sorted oldest first. For example, a begin and end
     * date that are equal return just that one day, if it exists.
     */
    fun getStatDaysByPeriod(profileId: Int, dateBegin: Long, dateEnd: Long): List<StatDay>

    @Query("SELECT * FROM $STAT_DAY_TABLE " +
            "WHERE $PROFILE_ID = :profileId " +
            "ORDER BY $STAT_DAY_DATE DESC")
    /**
     * Sorted newest first.
     */
    fun getAllDays(profileId: Int): Flow<List<StatDay>>

    /**
     * The date is bound as an Int, compared against the Long date column.
     */
    @Query("DELETE FROM $STAT_DAY_TABLE WHERE $PROFILE_ID = :profileId AND $STAT_DAY_DATE = :date")
    fun deleteDay(profileId: Int, date: Int)

    /**
     * Removes every day row for the profile.
     */
    @Query("DELETE FROM $STAT_DAY_TABLE WHERE $PROFILE_ID = :profileId")
    fun clearStatDays(profileId: Int)

    // StatMonth methods
    @Insert
    fun insert(statMonth: StatMonth): Long

    @Query("SELECT * FROM $STAT_MONTH_TABLE " +
            "WHERE $PROFILE_ID = :profileId " +
            "AND $STAT_MONTH_DATE >= :dateBegin " +
            "AND $STAT_MONTH_DATE <= :dateEnd " +
            "ORDER BY $STAT_MONTH_DATE")
    /**
     * Uses the same inclusive, ascending rules as getStatDaysByPeriod, on the month table.
     */
    fun getStatMonthsByPeriod(profileId: Int, dateBegin: Long, dateEnd: Long): List<StatMonth>

    @Query("SELECT * FROM $STAT_MONTH_TABLE " +
            "WHERE $PROFILE_ID = :profileId " +
            "ORDER BY $STAT_MONTH_DATE DESC")
    /**
     * Sorted newest first.
     */
    fun getAllMonths(profileId: Int): Flow<List<StatMonth>>

    @Query("DELETE FROM $STAT_MONTH_TABLE WHERE $PROFILE_ID = :profileId AND $STAT_MONTH_DATE = :date")
    fun deleteMonth(profileId: Int, date: Int)

    @Query("DELETE FROM $STAT_MONTH_TABLE WHERE $PROFILE_ID = :profileId")
    fun clearStatMonth(profileId: Int)

    // StatYear methods
    @Insert
    fun insert(statYear: StatYear): Long

    @Query("SELECT * FROM $STAT_YEAR_TABLE " +
            "WHERE $PROFILE_ID = :profileId " +
            "ORDER BY $STAT_YEAR_DATE DESC")
    /**
     * Sorted newest first. The year table has no period query.
     */
    fun getAllYears(profileId: Int): Flow<List<StatYear>>

    @Query("DELETE FROM $STAT_YEAR_TABLE WHERE $PROFILE_ID = :profileId AND $STAT_YEAR_DATE = :date")
    fun deleteYear(profileId: Int, date: Int)

    @Query("DELETE FROM $STAT_YEAR_TABLE WHERE $PROFILE_ID = :profileId")
    fun clearStatYear(profileId: Int)
}
