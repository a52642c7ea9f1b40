/*
 * Declares the stat table names and shared column names, and a Serializable base class that maps
 * one statistics row's columns. Default values are -1 for profileId and 0 for every number.
 */
package lorsalio.spendcontrol.db

import androidx.room.ColumnInfo
import java.io.Serializable

const val STAT_DAY_TABLE = "stat_day"
const val STAT_MONTH_TABLE = "stat_month"
const val STAT_YEAR_TABLE = "stat_year"

/**
 * Column names the statistics queries use.
 */
const val PROFILE_ID = "profileId"
/**
 * All three date constants resolve to "date", so the day, month and year queries filter and sort
 * on the same column name.
 */
const val STAT_DAY_DATE = "date"
const val STAT_MONTH_DATE = "date"
const val STAT_YEAR_DATE = "date"

/**
 * Open, so other row types can reuse these column mappings.
 */
open class Stat : Serializable  {
    /**
     * The column name comes from PROFILE_ID, the same constant the StatDao queries filter on.
     */
    @ColumnInfo(name = PROFILE_ID)
    var profileId: Int = -1

    @ColumnInfo(name = "date")
    var date: Long = 0

    @ColumnInfo(name = "value")
    var value: Long = 0

    @ColumnInfo(name = "spending")
    var spending: Long = 0

    @ColumnInfo(name = "accumulation")
    var accumulation: Long = 0

    @ColumnInfo(name = "debt")
    var debt: Long = 0

    /**
     * The column is named limit_ because LIMIT is an SQL keyword.
     */
    @ColumnInfo(name = "limit_")
    var limit: Long = 0

    @ColumnInfo(name = "spending_diff")
    var spendingDiff: Long = 0

    @ColumnInfo(name = "accumulation_diff")
    var accumulationDiff: Long = 0

    @ColumnInfo(name = "debt_diff")
    var debtDiff: Long = 0

    @ColumnInfo(name = "limit_diff")
    var limitDiff: Long = 0

    /**
     * Lists every mapped field, including the five _diff columns.
     */
    override fun toString(): String {
        return "Stat(profileId=$profileId, date=$date, value=$value, spending=$spending, accumulation=$accumulation, debt=$debt, limit=$limit, spendingDiff=$spendingDiff, accumulationDiff=$accumulationDiff, debtDiff=$debtDiff, limitDiff=$limitDiff)"
    }
}
