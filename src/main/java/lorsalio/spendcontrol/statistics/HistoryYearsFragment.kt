/*
 * Shows yearly statistics as two four-column grids: a fixed header row and a data table filled
 * from StatViewModel's year LiveData. Long-pressing a data row asks for confirmation, then opens
 * HistoryEditActivity with the pressed year and the following list entry, if there is one. The
 * editor's result updates or deletes that year, then emits StatOutDateEvent. Pull-to-refresh
 * reloads wallets through WalletViewModel. It is enabled only while both the scroll view and the
 * table are at their top.
 */
package lorsalio.spendcontrol.statistics

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.adapters.StatYearTableAdapter
import lorsalio.spendcontrol.databinding.FragmentHistoryTableBinding
import lorsalio.spendcontrol.db.StatViewModel
import lorsalio.spendcontrol.db.StatYear
import lorsalio.spendcontrol.db.WalletViewModel
import lorsalio.spendcontrol.events.FormatChangeEvent
import lorsalio.spendcontrol.events.StatOutDateEvent
import lorsalio.spendcontrol.utils.DateRoutines

class HistoryYearsFragment : Fragment() {

    /**
     * Tags the edit launch so that onActivityResult handles only results coming back from
     * HistoryEditActivity.
     */
    private val STAT_EDIT_ACTIVITY_REQUEST_CODE = 114

    lateinit var binding: FragmentHistoryTableBinding
    private var walletViewModel: WalletViewModel? = null
    private var adapterStatYearHeaders: StatYearTableAdapter? = null
    private var adapterStatYear: StatYearTableAdapter? = null
    private var statViewModel: StatViewModel? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentHistoryTableBinding.inflate(inflater, container, false)

        val rvHistoryHeaders = binding.rvHistoryHeaders
        val rvHistory = binding.rvHistory

        // Four columns, matching the four header entries added below.
        rvHistoryHeaders.layoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
        adapterStatYearHeaders = StatYearTableAdapter(requireActivity())
        // An empty handler, so long-pressing a header cell does nothing.
        adapterStatYearHeaders!!.setOnItemLongClick { }
        rvHistoryHeaders.adapter = adapterStatYearHeaders
        // Each header entry is a two-item list, with the literal "cell" first and the localized
        // caption second, in the format setHeaders expects.
        val headers = ArrayList<ArrayList<String>>()
        headers.add(arrayListOf("cell", getString(R.string.year)) as ArrayList<String>)
        headers.add(arrayListOf("cell", getString(R.string.average_limit)) as ArrayList<String>)
        headers.add(arrayListOf("cell", getString(R.string.average_spending)) as ArrayList<String>)
        headers.add(arrayListOf("cell", getString(R.string.accumulated)) as ArrayList<String>)
        adapterStatYearHeaders?.setHeaders(headers)

        rvHistory.layoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
        adapterStatYear = StatYearTableAdapter(requireActivity())
        // The adapter passes a list whose first element is the pressed year. The handler indexes
        // stats[0] without a check, so it relies on the list never being empty.
        adapterStatYear!!.setOnItemLongClick { stats: List<StatYear> ->
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(R.string.confirmation_title)
            builder.setMessage(R.string.confirmation_edit_history)
            builder.setPositiveButton(R.string.Yes) { _, _ ->
                val intent = Intent(activity, HistoryEditActivity::class.java)
                intent.putExtra("stat", stats[0])
                // The previous year, if any, is passed along for the editor
                if (stats.size > 1) {
                    intent.putExtra("prev", stats[1])
                }
                intent.putExtra("title", DateRoutines.getYearView(requireActivity(), stats[0].date))
                startActivityForResult(intent, STAT_EDIT_ACTIVITY_REQUEST_CODE)
            }
            builder.setNegativeButton(R.string.No, null)
            builder.show()
        }
        rvHistory.adapter = adapterStatYear

        // The subscription is keyed by this class name. It only redraws the rows already held,
        // without loading new data.
        FormatChangeEvent.subscribe(javaClass.name) {
            rvHistory.adapter?.notifyDataSetChanged()
        }

        walletViewModel = ViewModelProvider(requireActivity()).get(WalletViewModel::class.java)
        // The spinner is cleared only inside the update callback, so it stays visible until the
        // wallet reload reports back.
        binding.swipeContainer.setOnRefreshListener { walletViewModel?.updateWalletsLiveData {
            binding.swipeContainer.isRefreshing = false
        } }
        binding.statScrollView.setOnScrollChangeListener { _, _, _, _, _ ->
            checkIfSwipeContainerEnabled()
        }
        rvHistory.setOnScrollChangeListener { _, _, _, _, _ ->
            checkIfSwipeContainerEnabled()
        }

        statViewModel = ViewModelProvider(requireActivity()).get(StatViewModel::class.java)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Each
        // emission replaces the table's rows.
        statViewModel!!.getAllYears().observe(viewLifecycleOwner, { years ->
            adapterStatYear?.setStat(years)
        })

        return binding.root
    }

    private fun checkIfSwipeContainerEnabled() {
        val rvHistory = binding.rvHistory
        // This cast works because GridLayoutManager extends LinearLayoutManager.
        val layoutManager = rvHistory.layoutManager as LinearLayoutManager
        val statScrollView = binding.statScrollView
        // Refresh stays enabled only when nothing is scrolled. For example, a scrollY of 0 with
        // item 8 first visible disables it, so a downward swipe scrolls the table instead. An
        // empty table reports position -1, which also disables refresh.
        binding.swipeContainer.isEnabled = statScrollView.scrollY == 0 && layoutManager.findFirstVisibleItemPosition() == 0
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == STAT_EDIT_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // A RESULT_OK from the editor is assumed to carry a non-null Intent with a StatYear
            // under "stat".
            val stat = data!!.getSerializableExtra("stat") as StatYear
            // An action other than "save" or "delete" leaves the stored year unchanged, but the
            // event below is still emitted.
            when (data.getStringExtra("action")) {
                "save" -> statViewModel?.updateYear(stat)
                "delete" -> statViewModel?.deleteYear(stat)
            }
            StatOutDateEvent().emit()
        }
    }
}
