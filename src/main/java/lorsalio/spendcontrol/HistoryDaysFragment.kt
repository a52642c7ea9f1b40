/*
 * Shows the saved per-day statistics as a four-column grid under a separate four-cell header row,
 * and lets the user edit or delete a day. A long press on a row asks for confirmation and then
 * opens HistoryEditActivity with that day and, if present, the day before it. When that activity
 * finishes with RESULT_OK, its "action" extra picks whether the returned day is updated or deleted
 * through the activity-scoped StatViewModel. The StatOutDateEvent is then emitted. The grid
 * refills itself whenever the view model's allDays data changes.
 */
package lorsalio.spendcontrol

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView


import lorsalio.spendcontrol.adapters.StatDayTableAdapter
import lorsalio.spendcontrol.db.StatDay
import lorsalio.spendcontrol.db.StatViewModel
import lorsalio.spendcontrol.events.FormatChangeEvent
import lorsalio.spendcontrol.events.StatOutDateEvent
import lorsalio.spendcontrol.utils.DateRoutines

class HistoryDaysFragment : Fragment() {
    private val TAG = "myLogs"

    /**
     * Ties a result in onActivityResult to the edit screen launched from the long-press dialog, so
     * results from other requests are ignored.
     */
    private val STAT_EDIT_ACTIVITY_REQUEST_CODE = 112

    private var adapterStatDay: StatDayTableAdapter? = null
    private var adapterStatDayHeaders: StatDayTableAdapter? = null

    private var statViewModel: StatViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_history_table, container, false)
        val rvHistory = view.findViewById<RecyclerView>(R.id.rvHistory)
        val rvHistoryHeaders = view.findViewById<RecyclerView>(R.id.rvHistoryHeaders)

        adapterStatDay = StatDayTableAdapter(requireActivity())
        adapterStatDayHeaders = StatDayTableAdapter(requireActivity())

        // The callback gets a list whose first element is the day to edit; a second element, if
        // any, is sent as "prev" so the edit screen can recompute spending from it.
        adapterStatDay?.setOnItemLongClick { days ->
            val alertDialog = AlertDialog.Builder(requireActivity())
            alertDialog.run {
                setTitle(R.string.confirmation_title)
                setMessage(R.string.confirmation_edit_history)
                setPositiveButton(R.string.Yes) { _, _ ->
                    val intent = Intent(activity, HistoryEditActivity::class.java).apply {
                        putExtra("stat", days[0])
                        if (days.size > 1) {
                            putExtra("prev", days[1])
                        }
                        putExtra("title", DateRoutines.getDateView(requireActivity(), days[0].date))
                    }
                    startActivityForResult(intent, STAT_EDIT_ACTIVITY_REQUEST_CODE)
                }
                setNegativeButton(R.string.No, null)
                show()
            }
        }

        // This instance is used only by the header list further down; a RecyclerView cannot share
        // its LayoutManager with another, so the data grid gets its own.
        val layoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
        rvHistory.layoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
        rvHistory.adapter = adapterStatDay

        // Rebinds every visible row when the event fires, so values already on screen are drawn
        // again.
        FormatChangeEvent.subscribe(javaClass.name) {
            rvHistory.adapter?.notifyDataSetChanged()
        }

        rvHistoryHeaders.layoutManager = layoutManager
        rvHistoryHeaders.adapter = adapterStatDayHeaders
        // Four entries, one per grid column, so the header row lines up with the data columns.
        val headers: MutableList<List<String>> = ArrayList()
        headers.add(arrayListOf("cell", getString(R.string.day)))
        headers.add(arrayListOf("cell", getString(R.string.limit)))
        headers.add(arrayListOf("cell", getString(R.string.spending)))
        headers.add(arrayListOf("cell", getString(R.string.accumulated)))
        adapterStatDayHeaders?.setHeaders(headers)

        val about = view.findViewById<View>(R.id.viewAboutStatistics)
        about.visibility = View.VISIBLE

        statViewModel = ViewModelProvider(requireActivity()).get(StatViewModel::class.java)
        // Scoping the observer to viewLifecycleOwner stops updates once this view is destroyed,
        // even if the fragment itself lives on.
        statViewModel!!.allDays.observe(viewLifecycleOwner, Observer { dayStat ->
            adapterStatDay?.setStat(dayStat)
        })

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "HistoryDaysFragment onActivityResult $requestCode $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == STAT_EDIT_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Both result paths of the edit screen put "stat" and "action" into the returned
            // intent, which this non-null assertion relies on.
            val statDay = data!!.getSerializableExtra("stat") as StatDay
            Log.d(TAG, "HistoryDaysFragment onActivityResult ${statDay.date} ${statDay.limit}")

            // The strings must match those set by the edit screen; any other action changes
            // nothing in the database, but the event below is still emitted.
            when (data.getStringExtra("action")) {
                "save" -> {
                    statViewModel?.updateDay(statDay)
                }
                "delete" -> {
                    statViewModel?.deleteDay(statDay)
                }
            }
            StatOutDateEvent().emit()
        }
    }
}
