/*
 * Edits a single profile's name and colour, then saves or deletes it through ProfileViewModel. The
 * profile comes from the "profile" intent extra, or is a fresh Profile when there is none. Edits
 * stay in the name field and in profileColor until saveProfile copies them into profile. The view
 * model's callback may switch to a newly created profile, then emits a widget update and closes
 * the screen. Back navigation, including the toolbar's up button, first asks whether to save when
 * isProfileNotSaved reports changes, and deletion always asks for confirmation.
 */
package lorsalio.spendcontrol.profile

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.android.colorpicker.ColorPickerDialog
import lorsalio.spendcontrol.MyActivity
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.databinding.ActivityProfileBinding
import lorsalio.spendcontrol.db.Profile
import lorsalio.spendcontrol.events.WidgetUpdateEvent
import lorsalio.spendcontrol.models.ProfileColors

class ProfileActivity : MyActivity() {

    /**
     * Kept because inside the anonymous OnBackPressedCallback below, this is the callback, and the
     * dialog builder needs the activity.
     */
    private val mContext = this // Context of activity

    private lateinit var binding: ActivityProfileBinding
    private lateinit var profileViewModel: ProfileViewModel

    private var profile: Profile? = null

    private lateinit var profileColors: lorsalio.spendcontrol.models.ProfileColors

    /**
     * Holds a colour key such as "profile_gray", not a colour int; ProfileColors converts between
     * the two.
     */
    private var profileColor: String = ""
    /**
     * Only used after saving a profile that was new, to make it the current profile.
     */
    private var shouldAutoSwitch: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        shouldAutoSwitch = intent.getBooleanExtra(EXTRA_AUTO_SWITCH, false)

        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        profileViewModel = ViewModelProvider(this)[ProfileViewModel::class.java]

        // API 33+ needs the typed getSerializable; older versions use the cast instead. A missing
        // extra, or one of another type, gives null and falls through to a new Profile().
        profile = intent.extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("profile", Profile::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("profile") as? Profile
            }
        } ?: Profile()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A blank name is treated as creating a profile.
        supportActionBar?.title = if (profile?.name.isNullOrBlank()) {
            getString(R.string.add_profile)
        } else {
            profile?.name
        }


        binding.profileName.setText(profile?.name.orEmpty())
        binding.profileName.setValidator(::validateProfileName)

        // The key falls back to "profile_gray" when the profile has no colour, so the picker and
        // the save always have a key.
        profileColor = profile?.color ?: "profile_gray"
        profileColors = ProfileColors(this)
        setColorPreview(profileColors.getColor(profile?.color.orEmpty()))

        binding.btnSelectColor.setOnClickListener { showColorPicker() }

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Save stays open if the name is invalid, Cancel keeps the screen, and NotSave
                    // drops the edits and closes.
                    if (isProfileNotSaved()) {
                        val alert = AlertDialog.Builder(mContext)

                        alert.setTitle(R.string.confirmation_title)
                        alert.setMessage(R.string.confirmation_save)

                        // saveProfile finishes once a valid profile is saved.
                        alert.setPositiveButton(R.string.Save) { _, _ -> saveProfile() }
                        alert.setNeutralButton(R.string.Cancel, null)
                        alert.setNegativeButton(R.string.NotSave) { _, _ ->
                            finish()
                        }
                        alert.show()
                        vibration()
                    } else {
                        finish()
                    }
                }
            }
        )
    }

    companion object {
        const val EXTRA_AUTO_SWITCH = "auto_switch_profile"
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.edit_menu, menu)

        // Delete is hidden for an unstored profile (id 0) and while fewer than two profiles are
        // known. If the profiles LiveData has no value yet, profiles is empty, so delete is hidden
        // too.
        if (profile?.id == 0 || profileViewModel.profiles.size < 2) {
            menu.findItem(R.id.action_delete).isVisible = false
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Goes through the dispatcher so the unsaved-changes check in onCreate also covers the
            // up button.
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
            R.id.action_save -> saveProfile()
            R.id.action_delete -> deleteProfile()
        }
        return true
    }

    /**
     * Passed to the name field as its validator; it returns the error text for a blank name and an
     * empty string otherwise.
     */
    fun validateProfileName(value: String): String {
        if (value.isBlank()) {
            return resources.getString(R.string.error_profile_name_empty)
        }
        return ""
    }

    private fun isProfileValid(): Boolean {
        return binding.profileName.isValid
    }

    private fun saveProfile() {
        // The form values are written into profile only when they are valid, so a refused save
        // leaves the edits unsaved.
        if (isProfileValid()) profile?.apply {
            name = binding.profileName.text.toString()
            color = profileColor
        }

        // Read before saving, because the saved profile returned in the callback may carry a new
        // id.
        val isNew = profile?.id == 0

        if (isProfileValid()) {
            profileViewModel.saveProfile(profile!!,
                {
                    Log.d("ProfileActivity", "Profile saved: $it")
                    // The switch uses the id from the callback's saved profile, since the local
                    // profile was created with id 0.
                    if (isNew && shouldAutoSwitch) {
                        profileViewModel.switchProfile(it.id)
                    }

                    WidgetUpdateEvent().emit()
                    finish()
                })
        }
    }


    private fun showColorPicker() {
        val cpd = ColorPickerDialog()
        cpd.initialize(
            R.string.color_picker_default_title,
            profileColors.getColors().values.toIntArray(),
            profileColors.getColor(profileColor!!), 4, 2
        )
        // The picked int is mapped back to its key, so profileColor stays a key.
        cpd.setOnColorSelectedListener { color: Int ->
            profileColor = profileColors.getColorKey(color)
            setColorPreview(profileColors.getColor(profileColor!!))
        }
        cpd.show(fragmentManager, "colorpicker")
    }

    private fun setColorPreview(color: Int) {
        binding.btnSelectColor.backgroundTintList = ColorStateList.valueOf(color)
    }

    private fun deleteProfile() {
        val alert = AlertDialog.Builder(this)

        alert.setTitle(R.string.confirmation_title)
        alert.setMessage(R.string.confirmation_delete_profile)

        // The screen closes straight away without waiting for the deletion to finish.
        alert.setPositiveButton(R.string.Yes) { _, _ ->
            profile?.let { profileViewModel.deleteProfile(it.id) }
            finish()
        }
        alert.setNegativeButton(R.string.No, null)
        alert.show()
        vibration()
    }

    /**
     * True only when something would be lost: the profile is stored or a name was typed, and the
     * name or colour differs. For example, a new profile with a blank name and a changed colour
     * gives false, so back leaves without asking.
     */
    private fun isProfileNotSaved(): Boolean {
        profile?.let {
            val name = binding.profileName.text.toString()

            return (it.id != 0 || name.isNotBlank()) &&
                    (it.name != name || it.color != profileColor)
        }

        return false
    }
}
