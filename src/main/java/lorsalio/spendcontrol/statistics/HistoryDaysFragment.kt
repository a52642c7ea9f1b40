/*
 * Shows daily statistics as a four-column table with a separate header grid, lets the user confirm
 * and open an edit screen for a day by long press, and applies that screen's result through the
 * shared view model. onCreateView wires everything together: two StatDayTableAdapter instances
 * (rows and headers), activity-scoped view models shared with other screens, a LiveData observer
 * that feeds day lists to the row adapter, and scroll listeners that gate pull-to-refresh. When an
 * edit returns, onActivityResult saves or deletes the day and then emits StatOutDateEvent.
 */
package lorsalio.spendcontrol.statistics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.adapters.StatDayTableAdapter
import lorsalio.spendcontrol.databinding.FragmentHistoryTableBinding
import lorsalio.spendcontrol.db.StatDay
import lorsalio.spendcontrol.db.StatViewModel
import lorsalio.spendcontrol.db.WalletViewModel
import lorsalio.spendcontrol.events.FormatChangeEvent
import lorsalio.spendcontrol.events.StatOutDateEvent
import lorsalio.spendcontrol.utils.DateRoutines

class HistoryDaysFragment : Fragment() {

    private val TAG = "myLogs"
    private var adapterStatDay: StatDayTableAdapter? = null
    private var adapterStatDayHeaders: StatDayTableAdapter? = null
    lateinit var binding: FragmentHistoryTableBinding

    private val STAT_EDIT_ACTIVITY_REQUEST_CODE = 112

    private var statViewModel: StatViewModel? = null
    private var walletViewModel: WalletViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHistoryTableBinding.inflate(inflater, container, false)

        val recyclerView = binding.rvHistory
        val headersView = binding.rvHistoryHeaders

        adapterStatDay = StatDayTableAdapter(requireActivity())

        adapterStatDayHeaders = StatDayTableAdapter(requireActivity())

        // The callback's list must hold at least one day: stats[0] is the pressed day, and a
        // second entry, when present, is passed on as "prev".
        adapterStatDay?.setOnItemLongClick{ stats: List<StatDay> ->
            val dialogBuilder = AlertDialog.Builder(requireActivity())
            dialogBuilder.setTitle(R.string.confirmation_title)
                .setMessage(R.string.confirmation_edit_history)

            dialogBuilder.setPositiveButton(
                R.string.Yes
            ) { _, _ ->
                val intent = Intent(activity, HistoryEditActivity::class.java)
                intent.putExtra("stat", stats[0])
                if (stats.size> 1)
                    intent.putExtra("prev", stats[1])
                intent.putExtra("title", DateRoutines.getDateView(requireActivity(), stats[0].date))
                // Request code 112 lets onActivityResult pick out results coming from this edit
                // screen.
                startActivityForResult(intent, STAT_EDIT_ACTIVITY_REQUEST_CODE)
            }

            dialogBuilder.setNegativeButton(R.string.No, null).show()
        }

        // This instance goes only to the header grid; the rows get their own, because a layout
        // manager can be attached to just one RecyclerView.
        val gridLayoutManager = GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapterStatDay
        // The subscription is keyed by the class name; when it fires, the rows are rebound from
        // the adapter's current data so they redraw in the new format.
        FormatChangeEvent.subscribe(this.javaClass.name) {
            recyclerView.adapter?.notifyDataSetChanged()
        }

        headersView.layoutManager = gridLayoutManager
        headersView.adapter = adapterStatDayHeaders
        // Each header entry pairs a cell kind with its text, in the same column order as the rows.
        val stats = ArrayList<ArrayList<String>>()
        stats.add(arrayListOf("cell", getString(R.string.day))) // Day
        stats.add(arrayListOf("cell", getString(R.string.limit))) // Limit
        stats.add(arrayListOf("cell", getString(R.string.spending))) // Spent
        stats.add(arrayListOf("cell", getString(R.string.accumulated))) // Accumulated
        adapterStatDayHeaders?.setHeaders(stats)

        binding.viewAboutStatistics.root.visibility = View.VISIBLE

        walletViewModel =
            ViewModelProvider(requireActivity()).get(WalletViewModel::class.java)

        // The spinner is cleared only in the wallet update callback, so it stays visible until
        // loading finishes.
        binding.swipeContainer.setOnRefreshListener {
            walletViewModel?.updateWalletsLiveData {
                binding.swipeContainer.isRefreshing = false
            }
        }

        binding.statScrollView.setOnScrollChangeListener { _, _, _, _, _ ->
            checkIfSwipeContainerEnabled()
        }

        recyclerView.setOnScrollChangeListener { _, _, _, _, _ ->
            checkIfSwipeContainerEnabled()
        }

        statViewModel = ViewModelProvider(requireActivity()).get(StatViewModel::class.java)

        val days: LiveData<List<StatDay>>? = statViewModel?.allDays
        // Bound to the view lifecycle, so updates stop once the view is destroyed; each emitted
        // list goes to the row adapter.
        days?.observe(viewLifecycleOwner) { stats ->
            adapterStatDay?.setStat(stats)
        }

        return binding.root
    }

    private fun checkIfSwipeContainerEnabled() {
        // The cast holds because GridLayoutManager extends LinearLayoutManager. For example,
        // scrollY 0 with first visible position 3 disables refresh, so a downward drag scrolls the
        // list instead.
        val localLayoutManager = binding.rvHistory.layoutManager as LinearLayoutManager
        binding.swipeContainer.isEnabled =
            binding.statScrollView.scrollY == 0 && localLayoutManager.findFirstVisibleItemPosition() == 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        Log.d(TAG, "HistoryDaysFragment onActivityResult ${requestCode} ${resultCode}")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == STAT_EDIT_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // With RESULT_OK, the edit screen must return the day under "stat" and an "action"
            // extra.
            val day = data!!.getSerializableExtra("stat") as StatDay

            Log.d(TAG, "HistoryDaysFragment onActivityResult ${day.date} ${day.limit}")
            val action = data.getStringExtra("action")

            // An action other than "save" or "delete" changes nothing, but the event below is
            // still emitted.
            if (action == "save") {
                statViewModel?.updateDay(day)
            } else if (action == "delete") {
                statViewModel?.deleteDay(day)
            }

            // Sent after every OK result so that listeners know the statistics are out of date.
            StatOutDateEvent().emit()

        }
    }
}
