/*
 * Shows the settings screen: the layout's settings container holds a SettingsFragment, under an
 * action bar titled with the settings string whose up arrow closes the activity.
 */
package lorsalio.spendcontrol

import android.os.Bundle
import android.view.MenuItem
import lorsalio.spendcontrol.databinding.ActivitySettingsBinding

/**
 * Hosts [SettingsFragment].
 */
class SettingsActivity : MyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivitySettingsBinding.inflate(layoutInflater).root)
        // The fragment is added only on first creation, because after a recreation the fragment
        // manager restores the old one and a second add would stack another copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.settings, SettingsFragment()).commit()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.settings)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // True is returned for every menu item, so none reaches the base class's handling.
        return true
    }
}
