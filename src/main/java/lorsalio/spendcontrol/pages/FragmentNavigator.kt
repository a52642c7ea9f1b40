/*
 * Swaps the page fragment shown in fl_content. Each show method builds a new fragment and replaces
 * the current one without adding to the back stack, so Back does not return to the previous page.
 */
package lorsalio.spendcontrol.pages

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.pages.home.HomeFragment
import lorsalio.spendcontrol.pages.statistics.HistoryFragment
import lorsalio.spendcontrol.pages.wallets.WalletsFragment

class FragmentNavigator(private val fragmentManager: FragmentManager) {
    fun showHome() {
        loadFragment(HomeFragment())
    }

    fun showWallets() {
        loadFragment(WalletsFragment())
    }

    fun showHistory() {
        loadFragment(HistoryFragment())
    }

    private fun loadFragment(fragment: Fragment) {
        fragmentManager.beginTransaction()
            .replace(R.id.fl_content, fragment)
            .commit()
    }
}
