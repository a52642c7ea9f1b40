/*
 * Wraps a StatListAdapter as a function value, so code that receives StatDay lists can pass them
 * straight to it.
 */
package lorsalio.spendcontrol.statistics

import lorsalio.spendcontrol.adapters.StatListAdapter
import lorsalio.spendcontrol.db.StatDay

internal class HistoryDaysSetupAdapterCallback(
    private val adapter: StatListAdapter
) : (List<StatDay>) -> Unit {
    override fun invoke(list: List<StatDay>) {
        adapter.setData(list)
    }
}
