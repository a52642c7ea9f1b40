/*
 * Shows the user's profiles in a list and opens ProfileActivity, either with no extra when adding
 * from the menu or with the tapped profile as the "profile" extra. ProfileViewModel's LiveData
 * feeds the list, and the adapter pushes each row tap back here. The Up button and the system back
 * gesture both lead to the same callback, which finishes the activity.
 */
package lorsalio.spendcontrol.profile

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import lorsalio.spendcontrol.MyActivity
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.adapters.ProfileListAdapter
import lorsalio.spendcontrol.databinding.ActivityProfilesBinding
import lorsalio.spendcontrol.db.Profile

class ProfilesActivity : MyActivity() {
    internal var adapter: ProfileListAdapter? = null
    private lateinit var binding: ActivityProfilesBinding
    private lateinit var profileViewModel: ProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfilesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        // LiveData delivers values only once the activity reaches STARTED, which comes after
        // onCreate has assigned adapter below. Until then the safe call skips updates.
        profileViewModel.profilesLiveData.observe(this) { value ->
            adapter?.setProfiles(value)
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.profiles)
        adapter = ProfileListAdapter(this)

        binding.rvProfiles.adapter = adapter
        val horizontalLayoutManager = LinearLayoutManager(this)
        // LinearLayoutManager defaults to vertical orientation, so the divider is drawn between
        // rows.
        binding.rvProfiles.addItemDecoration(
            DividerItemDecoration(
                binding.rvProfiles.context,
                horizontalLayoutManager.orientation
            )
        )
        binding.rvProfiles.layoutManager = horizontalLayoutManager
        (binding.rvProfiles.adapter as ProfileListAdapter).onItemClick = { profile: Profile ->
            openProfile(profile)
        }

        // Always enabled, so every back press finishes this screen. The Up item is routed through
        // the same dispatcher.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.profiles_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add -> openProfile()
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
        }
        // Returns true even for ids not handled above, so no item falls through to the superclass.
        return true
    }

    /**
     * Without an argument no extra is added. putExtra needs Profile to be Parcelable or
     * Serializable.
     */
    private fun openProfile(profile: Profile? = null) {
        val intent = Intent(this, ProfileActivity::class.java)
        if (profile != null) intent.putExtra("profile", profile)
        startActivity(intent)
    }
}
