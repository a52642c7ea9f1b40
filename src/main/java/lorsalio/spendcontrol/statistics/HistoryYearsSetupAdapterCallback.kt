/*
 * Gives year statistics a callback that feeds them to a StatListAdapter.
 */
package lorsalio.spendcontrol.statistics

import lorsalio.spendcontrol.adapters.StatListAdapter
import lorsalio.spendcontrol.db.StatYear

/**
 * Because the class implements the function type, an instance can be called directly as
 * callback(list).
 */
internal class HistoryYearsSetupAdapterCallback(
    private val adapter: StatListAdapter
) : (List<StatYear>) -> Unit {
    override fun invoke(list: List<StatYear>) {
        adapter.setData(list)
    }
}
