/*
 * Base for pages that post their NavigationEvent on the bus at each resume, which lets the action
 * bar title follow whichever page is visible.
 */
package lorsalio.spendcontrol.pages

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import lorsalio.spendcontrol.eventsV2.NavigationEvent
import lorsalio.spendcontrol.eventsV2.NavigationEventBus

abstract class PageFragment(private val navigationEvent: NavigationEvent) : Fragment() {
    override fun onResume() {
        super.onResume()
        // Using the view's lifecycle scope cancels the emit if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            NavigationEventBus.emit(navigationEvent)
        }
    }
}
