/*
 * Shows a scrollable list of statistics history and lets the user edit one entry after a
 * confirmation dialog. onCreateView gets the activity-scoped StatViewModel before it calls the
 * subclass's setupAdapter, so subclasses can use it there. A long press opens HistoryEditActivity
 * with the pressed entry, an optional previous entry and a title formatted for statMode. The
 * returned Intent reaches historyEditCallback only on success. Pull-to-refresh reloads wallets and
 * is enabled only while both scroll positions are at the top. A format change event makes the
 * adapter rebind every row.
 */
package lorsalio.spendcontrol.pages.statistics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.divider.MaterialDividerItemDecoration
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.adapters.StatListAdapter
import lorsalio.spendcontrol.adapters.StatMode
import lorsalio.spendcontrol.databinding.FragmentHistoryListBinding
import lorsalio.spendcontrol.db.StatViewModel
import lorsalio.spendcontrol.db.WalletViewModel
import lorsalio.spendcontrol.events.FormatChangeEvent
import lorsalio.spendcontrol.utils.DateRoutines

/**
 * Shared list of statistics history. Subclasses provide the adapter, the
 * statistics mode and the handling of the result of HistoryEditActivity.
 */
abstract class HistoryListFragment : Fragment() {

    protected lateinit var binding: FragmentHistoryListBinding

    /**
     * Null until onCreateView assigns it; subclasses dereference it with !!, so they must only use
     * it from setupAdapter or later.
     */
    protected var statViewModel: StatViewModel? = null
    private var walletViewModel: WalletViewModel? = null

    protected abstract val statMode: StatMode

    abstract fun historyEditCallback(data: Intent)

    abstract fun setupAdapter(): StatListAdapter

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private val historyEditLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        // A cancelled edit, or a result with no Intent, is ignored.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            historyEditCallback(data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHistoryListBinding.inflate(inflater, container, false)

        // Scoped to the activity, so this instance is shared with other fragments in the same
        // activity.
        statViewModel = ViewModelProvider(requireActivity())[StatViewModel::class.java]

        val recyclerView = binding.rvHistory
        recyclerView.layoutManager = LinearLayoutManager(context)
        val itemDecor = MaterialDividerItemDecoration(
            recyclerView.context,
            (recyclerView.layoutManager as LinearLayoutManager).orientation
        ).apply {
            dividerColor = resources.getColor(R.color.divider2, null)
        }
        recyclerView.addItemDecoration(itemDecor)
        // Runs only after statViewModel is assigned, because subclasses observe its LiveData here.
        val historyListAdapter = setupAdapter()
        recyclerView.adapter = historyListAdapter
        // stats[0] is the entry to edit and stats[1], when present, is the entry before it; an
        // empty list would throw on stats[0].
        historyListAdapter.onItemLongClick = { stats ->
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(R.string.confirmation_title)
            builder.setMessage(R.string.confirmation_edit_history)
            builder.setPositiveButton(R.string.Yes) { _, _ ->
                val intent = Intent(activity, HistoryEditActivity::class.java)
                intent.putExtra("stat", stats[0])
                // "prev" is left out for a single-element list, so the editor receives no previous
                // entry.
                if (stats.size > 1) {
                    intent.putExtra("prev", stats[1])
                }
                // The title follows the list granularity: a month entry gets a month label and a
                // year entry gets a year label.
                val title = when (statMode) {
                    StatMode.DAYS -> DateRoutines.getDateView(requireActivity(), stats[0].date)
                    StatMode.MONTHS -> DateRoutines.getMonthView(requireActivity(), stats[0].date)
                    StatMode.YEARS -> DateRoutines.getYearView(requireActivity(), stats[0].date)
                }
                intent.putExtra("title", title)
                historyEditLauncher.launch(intent)
            }
            builder.setNegativeButton(R.string.No, null)
            builder.show()
        }

        // The subscription key is the concrete subclass name, so the month and year lists
        // subscribe under different keys.
        FormatChangeEvent.subscribe(this::class.java.name) {
            recyclerView.adapter?.notifyDataSetChanged()
        }

        walletViewModel = ViewModelProvider(requireActivity())[WalletViewModel::class.java]
        binding.swipeContainer.setOnRefreshListener {
            // The spinner stops only when the wallet update invokes this callback.
            walletViewModel?.updateWalletsLiveData {
                binding.swipeContainer.isRefreshing = false
            }
        }
        // Both the outer scroll view and the list re-check refresh availability whenever either
        // one scrolls.
        binding.statScrollView.setOnScrollChangeListener { _: View?, _, _, _, _ ->
            checkIfSwipeContainerEnabled()
        }
        recyclerView.setOnScrollChangeListener { _: View?, _, _, _, _ ->
            checkIfSwipeContainerEnabled()
        }

        // Subclass hook, called after all common wiring is in place.
        setupView()
        return binding.root
    }

    // Pull-to-refresh is only allowed when both the scroll view and the list are at the top
    private fun checkIfSwipeContainerEnabled() {
        // On an empty list, findFirstVisibleItemPosition returns NO_POSITION (-1), which keeps
        // refresh disabled.
        val layoutManager = binding.rvHistory.layoutManager as LinearLayoutManager
        binding.swipeContainer.isEnabled =
            binding.statScrollView.scrollY == 0 &&
                layoutManager.findFirstVisibleItemPosition() == 0
    }

    /**
     * No-op by default.
     */
    protected open fun setupView() {}

}
