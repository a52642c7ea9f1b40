/*
 * Shows the help page's layout under an action bar titled with the about string, with an up arrow
 * that closes the activity and returns to whatever screen started it.
 */
package lorsalio.spendcontrol

import android.os.Bundle
import android.view.MenuItem
import lorsalio.spendcontrol.databinding.ActivityAboutBinding

/**
 * The help page: how the app works, and acknowledgments.
 */
class AboutActivity : MyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityAboutBinding.inflate(layoutInflater).root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.about)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // True is returned for every menu item, so no item is passed on to the base class's
        // handling.
        return true
    }
}
