/*
 * Shows monthly statistics as two four-column grids: a header grid filled once with label cells,
 * and a data grid that the StatViewModel's allMonths LiveData refills on each change. A long press
 * on a data row asks for confirmation and then opens HistoryEditActivity. The editor's result
 * comes back through onActivityResult, which saves or deletes the month through StatViewModel and
 * emits StatOutDateEvent. Pull-to-refresh reloads wallets through WalletViewModel and is enabled
 * only while both the scroll view and the grid are at their top. Both view models are scoped to
 * the host activity, so other fragments of that activity share their data.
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.adapters.StatMonthTableAdapter
import lorsalio.spendcontrol.databinding.FragmentHistoryTableBinding
import lorsalio.spendcontrol.db.StatMonth
import lorsalio.spendcontrol.db.StatViewModel
import lorsalio.spendcontrol.db.WalletViewModel
import lorsalio.spendcontrol.events.FormatChangeEvent
import lorsalio.spendcontrol.events.StatOutDateEvent
import lorsalio.spendcontrol.utils.DateRoutines

class HistoryMonthsFragment : Fragment() {
    /**
     * Request code that onActivityResult matches to recognise results from the month editor.
     */
    private val STAT_EDIT_ACTIVITY_REQUEST_CODE = 113
    private val TAG = "myLogs"

    lateinit var binding: FragmentHistoryTableBinding
    private var adapterStatMonth: StatMonthTableAdapter? = null
    private var adapterStatMonthHeaders: StatMonthTableAdapter? = null
    private var statViewModel: StatViewModel? = null
    private var walletViewModel: WalletViewModel? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentHistoryTableBinding.inflate(inflater, container, false)
        val rv = binding.rvHistory
        val rvHeaders = binding.rvHistoryHeaders

        // Four columns, matching the four header labels added below, so each label gets its own
        // column.
        rvHeaders.layoutManager = GridLayoutManager(activity, 4, LinearLayoutManager.VERTICAL, false)
        adapterStatMonthHeaders = StatMonthTableAdapter(requireActivity()).apply {
            // An empty handler, so long presses on header cells open nothing.
            setOnItemLongClick {  }
        }
        rvHeaders.adapter = adapterStatMonthHeaders

        // Each row pairs a cell-type tag with its text, and all four rows use the "cell" tag.
        val rowsHeaders: ArrayList<ArrayList<String>> = ArrayList()
        rowsHeaders.add(arrayListOf("cell", getString(R.string.month)))
        rowsHeaders.add(arrayListOf("cell", getString((R.string.average_limit))))
        rowsHeaders.add(arrayListOf("cell", getString(R.string.average_spending)))
        rowsHeaders.add(arrayListOf("cell", getString((R.string.accumulated))))
        adapterStatMonthHeaders?.setHeaders(rowsHeaders)

        rv.layoutManager = GridLayoutManager(activity, 4, LinearLayoutManager.VERTICAL, false)

        adapterStatMonth = StatMonthTableAdapter(requireActivity()).apply {
            // The handler receives a list whose first element is the pressed month, and the edit
            // starts only after the user confirms.
            setOnItemLongClick {
                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle(R.string.confirmation_title)
                builder.setMessage(R.string.confirmation_edit_history)
                builder.setPositiveButton(R.string.Yes) { dialog, which ->
                        // Open the editor for the selected month, passing the previous month if present
                        val intent = Intent(activity, HistoryEditActivity::class.java)
                        intent.putExtra("stat", it[0])
                        if (it.size > 1)
                            intent.putExtra("prev", it[1])
                        intent.putExtra("title", DateRoutines.getMonthView(requireActivity(), it[0].date))
                        // The editor's result is routed to onActivityResult under this code.
                        startActivityForResult(intent, STAT_EDIT_ACTIVITY_REQUEST_CODE)
                }

                builder.setNegativeButton(R.string.No, null)
                builder.show()
            }
        }

        rv.adapter = adapterStatMonth
        // Redraws every cell when the display format changes, and the subscription is keyed by
        // this class's name.
        FormatChangeEvent.subscribe(this.javaClass.name) { rv.adapter?.notifyDataSetChanged() }


        walletViewModel = ViewModelProvider(requireActivity())[WalletViewModel::class.java]
        binding.swipeContainer.setOnRefreshListener {
            // The spinner stops only when the wallet update calls back.
            walletViewModel?.updateWalletsLiveData {
                binding.swipeContainer.isRefreshing = false
            }
        }
        // Both scroll sources re-check the swipe condition, since the grid sits inside a scroll
        // view and either one can move.
        binding.statScrollView.setOnScrollChangeListener { _, _, _, _, _ ->
            checkIfSwipeContainerEnabled()
        }
        rv.setOnScrollChangeListener { _, _, _, _, _ ->
            checkIfSwipeContainerEnabled()
        }

        statViewModel = ViewModelProvider(requireActivity())[StatViewModel::class.java]
        // Observed with the view's lifecycle, so updates stop once the view is destroyed, and each
        // emission replaces the table's rows.
        statViewModel!!.allMonths.observe(viewLifecycleOwner) { months -> adapterStatMonth?.setStat(months) }
        return binding.root
    }

    private fun checkIfSwipeContainerEnabled() {
        // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid set up in
        // onCreateView.
        val manager = binding.rvHistory.layoutManager as LinearLayoutManager
        // Example: with the scroll view at 0 but first visible item index 4, the result is false,
        // so a downward pull scrolls the grid instead of refreshing.
        binding.swipeContainer.isEnabled =
            binding.statScrollView.scrollY == 0 &&
                    manager.findFirstVisibleItemPosition() == 0
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "HistoryMonthsFragment onActivityResult $requestCode $resultCode")
        if (requestCode == STAT_EDIT_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Expects the editor to return the edited month under "stat" and an "action"
                // string.
                val month = data!!.getSerializableExtra("stat") as StatMonth
                val action = data.getStringExtra("action")
                Log.d(TAG, "HistoryMonthsFragment onActivityResult ${month.date} ${month.limit} $action ${action == "save"}")
                if (action == "save") {
                    Log.d(TAG, "HistoryMonthsFragment updateMonth ${month.date} ${month.limit}")
                    statViewModel!!.updateMonth(month)
                } else if (action == "delete") {
                    statViewModel!!.deleteMonth(month)
                }
                // Emitted after any OK result, including actions other than save or delete.
                StatOutDateEvent().emit()
            }
        }
    }

}
