/*
 * Shows yearly statistics history, binding the adapter to allYears for as long as the view
 * lifecycle is active. When the editor returns a StatYear, the chosen action updates or deletes it
 * in the view model. StatOutDateEvent is then emitted.
 */
package lorsalio.spendcontrol.pages.statistics

import android.content.Intent
import android.os.Build
import lorsalio.spendcontrol.adapters.StatListAdapter
import lorsalio.spendcontrol.adapters.StatMode
import lorsalio.spendcontrol.db.StatYear
import lorsalio.spendcontrol.events.StatOutDateEvent

class HistoryYearsV2Fragment : HistoryListFragment() {

    override val statMode: StatMode = StatMode.YEARS

    override fun setupAdapter(): StatListAdapter {
        val adapter = StatListAdapter(requireActivity(), statMode)
        statViewModel!!.allYears.observe(viewLifecycleOwner) { data: List<StatYear> ->
            adapter.setData(data)
        }
        return adapter
    }

    override fun historyEditCallback(data: Intent) {
        // Reads the extra in a version-dependent way; on older APIs a missing or mistyped "stat"
        // gives null, so nothing is done.
        val statYear: StatYear? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getSerializableExtra("stat", StatYear::class.java)
        } else {
            @Suppress("DEPRECATION")
            data.getSerializableExtra("stat") as? StatYear
        }
        if (statYear != null) {
            // Any other action, or none, changes no data, yet StatOutDateEvent is still emitted
            // below.
            when (data.getStringExtra("action")) {
                "save" -> statViewModel!!.updateYear(statYear)
                "delete" -> statViewModel!!.deleteYear(statYear)
            }
            StatOutDateEvent().emit()
        }
    }

}
