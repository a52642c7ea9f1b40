/*
 * Shows monthly statistics history: the adapter receives the allMonths list on every LiveData
 * emission while the view lifecycle is active. An accepted edit result is read back as a StatMonth
 * and saved or deleted. StatOutDateEvent is then emitted.
 */
package lorsalio.spendcontrol.pages.statistics

import android.content.Intent
import android.os.Build
import lorsalio.spendcontrol.adapters.StatListAdapter
import lorsalio.spendcontrol.adapters.StatMode
import lorsalio.spendcontrol.db.StatMonth
import lorsalio.spendcontrol.events.StatOutDateEvent

class HistoryMonthsV2Fragment : HistoryListFragment() {

    override val statMode: StatMode = StatMode.MONTHS

    override fun setupAdapter(): StatListAdapter {
        val adapter = StatListAdapter(requireActivity(), statMode)
        statViewModel!!.allMonths.observe(
            viewLifecycleOwner
        ) { data: List<StatMonth> -> adapter.setData(data) }
        return adapter
    }

    override fun historyEditCallback(data: Intent) {
        // API 33 and later use the typed overload. Older versions cast with as?, so an extra of
        // another type becomes null and the result is dropped.
        val statMonth: StatMonth? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getSerializableExtra("stat", StatMonth::class.java)
        } else {
            @Suppress("DEPRECATION")
            data.getSerializableExtra("stat") as? StatMonth
        }
        if (statMonth != null) {
            // An action other than "save" or "delete" leaves the data unchanged, but the event
            // below is still emitted.
            when (data.getStringExtra("action")) {
                "save" -> statViewModel!!.updateMonth(statMonth)
                "delete" -> statViewModel!!.deleteMonth(statMonth)
            }
            StatOutDateEvent().emit()
        }
    }

}
