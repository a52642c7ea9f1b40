/*
 * Selects the day, month or year labels and date formats for StatListAdapter.
 */
package lorsalio.spendcontrol.adapters

enum class StatMode {
    DAYS,
    MONTHS,
    YEARS,
}
