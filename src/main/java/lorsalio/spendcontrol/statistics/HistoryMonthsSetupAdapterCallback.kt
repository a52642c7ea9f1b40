/*
 * Lets month statistics reach a StatListAdapter through a function-typed callback.
 */
package lorsalio.spendcontrol.statistics

import lorsalio.spendcontrol.adapters.StatListAdapter
import lorsalio.spendcontrol.db.StatMonth

internal class HistoryMonthsSetupAdapterCallback(
    private val adapter: StatListAdapter
) : (List<StatMonth>) -> Unit {
    /**
     * Each call forwards the whole list unchanged to setData.
     */
    override fun invoke(list: List<StatMonth>) {
        adapter.setData(list)
    }
}
