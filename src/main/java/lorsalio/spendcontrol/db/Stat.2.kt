package lorsalio.spendcontrol.db

/**
 * Names of the day, month and year statistics tables.
 */
const val STAT_DAY_TABLE = "stat_day"
const val STAT_MONTH_TABLE = "stat_month"
const val STAT_YEAR_TABLE = "stat_year"
