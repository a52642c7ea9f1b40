/*
 * Shows the list of per-day statistics and applies the edits that come back from the edit screen.
 * setupAdapter links an adapter to the view model's allDays data, so the list is refreshed
 * whenever that data changes. historyEditCallback reads the "stat" and "action" extras from a
 * result intent, then updates or deletes that day. Finally it emits StatOutDateEvent.
 */
package lorsalio.spendcontrol.pages.statistics

import android.content.Intent
import android.os.Build
import android.view.View

import lorsalio.spendcontrol.adapters.StatListAdapter
import lorsalio.spendcontrol.adapters.StatMode
import lorsalio.spendcontrol.db.StatDay
import lorsalio.spendcontrol.events.StatOutDateEvent

class HistoryDaysV2Fragment : HistoryListFragment() {

    override val statMode = StatMode.DAYS

    override fun setupAdapter(): StatListAdapter {
        val adapter = StatListAdapter(
            requireActivity(), statMode
        )

        statViewModel!!.allDays.observe(viewLifecycleOwner) { stats: List<StatDay> ->
            adapter.setData(stats)
        }
        return adapter
    }

    override fun setupView() {
        binding.viewAboutStatistics.root.visibility = View.VISIBLE
    }

    override fun historyEditCallback(data: Intent) {
        val stat = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getSerializableExtra(
                "stat",
                StatDay::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            data.getSerializableExtra("stat") as? StatDay
        } ?: return
        val action = data.getStringExtra("action")


        if (action == "save") {
            statViewModel!!.updateDay(stat)
        } else if (action == "delete") {
            statViewModel!!.deleteDay(stat)
        }

        // The event is emitted for any action string, even one that matches neither branch.
        StatOutDateEvent().emit()
    }
}
