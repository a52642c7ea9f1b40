/*
 * History page that shows three tabs, for days, months and years, in a ViewPager2. A
 * TabLayoutMediator titles the tabs from the adapter. Its menu offers one action, which clears all
 * statistics after the user confirms. Clearing goes through a StatViewModel taken from the
 * activity's ViewModelProvider, so it acts on the same instance that the activity's other
 * fragments get. After clearing, StatOutDateEvent is emitted.
 */
package lorsalio.spendcontrol.pages.statistics

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.adapters.ViewPager2Adapter
import lorsalio.spendcontrol.databinding.FragmentHistoryBinding
import lorsalio.spendcontrol.db.StatViewModel
import lorsalio.spendcontrol.events.StatOutDateEvent
import lorsalio.spendcontrol.eventsV2.NavigationEvent
import lorsalio.spendcontrol.pages.PageFragment

class HistoryFragment : PageFragment(NavigationEvent.NavigateToHistory) {

    private lateinit var binding: FragmentHistoryBinding

    private var statViewModel: StatViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHistoryBinding.inflate(inflater, container, false)
        statViewModel = ViewModelProvider(requireActivity()).get(StatViewModel::class.java)

        val pager = binding.viewpagerHistory


        // Keeps one page on each side of the current page alive. With three tabs, all of them stay
        // created while the middle tab is shown.
        pager.offscreenPageLimit = 1
        // The pages belong to this fragment, so they go with it when another page is shown.
        val adapter = ViewPager2Adapter(this)

        // Tab positions follow the order of addFragment, and the mediator takes each title by that
        // position through getTitle.
        adapter.addFragment(HistoryDaysV2Fragment(), getString(R.string.stat_days))
        adapter.addFragment(HistoryMonthsV2Fragment(), getString(R.string.stat_months))
        adapter.addFragment(HistoryYearsV2Fragment(), getString(R.string.stat_years))

        pager.adapter = adapter
        val tabLayout = binding.tabStat
        TabLayoutMediator(
            tabLayout, pager,
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                tab.text =
                    adapter.getTitle(position)
            }).attach()
        // Without this call the fragment's onCreateOptionsMenu would not be invoked, and the clear
        // action would never appear.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.stat_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_clear) {
            clearStat()
        }
        // Any item, not just the clear action, is reported as handled.
        return true
    }

    private fun clearStat() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.confirmation_title)
        builder.setMessage(R.string.confirmation_clear_stat)
        // Only the positive button clears and emits the event. The negative button has no listener
        // and just closes the dialog.
        builder.setPositiveButton(R.string.Yes) { _: DialogInterface?, _: Int ->
            statViewModel?.clearStat()
            StatOutDateEvent().emit()
        }
        builder.setNegativeButton(R.string.No, null)
        builder.show()
    }
}
