/*
 * Keeps the action bar title in step with the visible page and the active profile. Navigation
 * events from the bus set the page title resource, and profile updates from ProfileViewModel set
 * the profile. Both paths redraw the title as a spannable string led by a profile icon tinted with
 * the profile's colour. Both subscriptions start at construction and run in the given scope.
 * setupActionBar must be called separately so that a tap on the toolbar opens a popup of profiles
 * with add and edit entries.
 */
package lorsalio.spendcontrol.pages

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.db.Profile
import lorsalio.spendcontrol.eventsV2.NavigationEvent
import lorsalio.spendcontrol.eventsV2.NavigationEventBus
import lorsalio.spendcontrol.models.ProfileColors
import lorsalio.spendcontrol.profile.ProfileActivity
import lorsalio.spendcontrol.profile.ProfileViewModel
import lorsalio.spendcontrol.profile.ProfilesActivity
import lorsalio.spendcontrol.utils.CustomImageSpan

class ActionBarManager(
    private val actionBar: ActionBar?,
    owner: ViewModelStoreOwner,
    private val coroutineScope: CoroutineScope
) {

    /**
     * If actionBar is null, owner must itself be a Context, or this cast throws.
     */
    private val context: Context = // Сначала пробуем взять из actionBar, если его нет — берем из owner
        actionBar?.themedContext ?: owner as Context

    /**
     * ViewModelProvider hands back the same ProfileViewModel for the same owner, so this manager
     * shares profile state with other users of that owner.
     */
    private val profileViewModel = ViewModelProvider(owner)[ProfileViewModel::class.java]

    private var isMainPage = true
    private var currentProfile: Profile? = null
    private val profileColors = ProfileColors(context)
    /**
     * -1 marks the home page, where the title shows the profile name instead of a string resource.
     */
    private var currentTitleResId: Int = -1

    init {
        // Подписываемся на события навигации
        NavigationEventBus.events.onEach { event ->
            currentTitleResId = when (event) {
                // Home maps to -1, so updateActionBarTitle takes the profile-name branch and
                // underlines it.
                NavigationEvent.NavigateToHome -> -1
                NavigationEvent.NavigateToWallets -> R.string.title_accounts
                NavigationEvent.NavigateToHistory -> R.string.title_history
            }
            // The redraw uses the stored currentProfile, so the icon keeps its colour across page
            // changes.
            updateActionBarTitle(currentTitleResId)
        }.launchIn(coroutineScope)

        // Profile changes redraw the title with the last page title, so the icon colour follows
        // the profile on every page. Collected in the given scope, so a destroyed activity's
        // manager stops observing.
        profileViewModel.currentProfileLiveData.asFlow().onEach { profile ->
            setCurrentProfile(profile)
        }.launchIn(coroutineScope)
    }

    /**
     * Attaches the profile popup to taps on the toolbar view; the title itself is drawn by the
     * subscriptions.
     */
    fun setupActionBar(toolbar: View) {
        actionBar?.apply {
            setDisplayShowTitleEnabled(true)
        }
        toolbar.setOnClickListener {
            showProfileMenu(it)
        }
    }

    private fun setCurrentProfile(profile: Profile?) {
        Log.d("ActionBarManager", "setCurrentProfile $profile")
        currentProfile = profile
        // The last page title is reused so that a profile change does not reset the page back to
        // home.
        updateActionBarTitle(currentTitleResId)
    }

    /**
     * For example, profile "Bob" on home gives "  Bob ": index 0 holds the icon, index 1 is a gap,
     * and indices 2 to 5 cover "Bob" and get underlined.
     */
    private fun updateActionBarTitle(titleResId: Int = -1) {
        isMainPage = titleResId == -1
        val titleText = when {
            isMainPage.not() -> context.getString(titleResId)
            // A profile whose name is null still falls back to the app name.
            currentProfile != null -> currentProfile?.name ?: context.getString(R.string.app_name)
            else -> context.getString(R.string.app_name)
        }

        val spannable = SpannableString("  $titleText ")


        val colorKey = currentProfile?.color ?: ""
        val colorInt = profileColors.getColor(colorKey)
        val profileIcon =
            ContextCompat.getDrawable(context, R.drawable.ic_profile)?.apply {
                setTint(colorInt)
                // Without bounds the image span would have no size and draw nothing.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
        // If the drawable cannot be loaded, the title is shown without an icon.
        profileIcon?.let { icon ->
            spannable.setSpan(CustomImageSpan(icon), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        if (isMainPage) {
            // The range skips the two leading characters and the trailing space, so only the text
            // is underlined.
            spannable.setSpan(UnderlineSpan(), 2, 2 + titleText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        actionBar?.title = spannable
    }

    private fun showProfileMenu(anchor: View) {
        coroutineScope.launch {
            val profiles = profileViewModel.profiles
            val popup = PopupMenu(context, anchor)
            profiles.forEach { profile ->
                val menuItem = popup.menu.add(1, profile.id, 0, profile.name)
                // mutate() lets each item take its own tint without recolouring other drawables
                // loaded from the same resource.
                val icon = ContextCompat.getDrawable(context, R.drawable.ic_profile)?.mutate()?.apply {
                    setTint(profileColors.getColor(profile.color))
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                }
                menuItem.icon = icon
                if (profileViewModel.currentProfile?.id == profile.id) {
                    // The active profile is shown but cannot be picked again.
                    menuItem.isEnabled = false
                }
                menuItem.setOnMenuItemClickListener {
                    coroutineScope.launch {
                        profileViewModel.switchProfile(profile.id)
                        // Redraws the title right away with the chosen profile; returning true
                        // marks the click as handled.
                        setCurrentProfile(profile)
                    }
                    true
                }
            }
            popup.menu.add(context.getString(R.string.add_profile)).setOnMenuItemClickListener {
                context.startActivity(Intent(context, ProfileActivity::class.java).apply {
                    putExtra("auto_switch_profile", true)
                })
                true
            }
            popup.menu.add(context.getString(R.string.edit_profiles)).setOnMenuItemClickListener {
                context.startActivity(Intent(context, ProfilesActivity::class.java))
                true
            }
            // Must run before show(), because PopupMenu hides item icons by default.
            showIconsInPopupMenu(popup)
            popup.show()
        }
    }

    // Helper function to show icons in PopupMenu.
    @SuppressLint("DiscouragedPrivateApi")

    private fun showIconsInPopupMenu(popupMenu: PopupMenu) {
        try {
            // Reads PopupMenu's private helper by reflection and calls its setForceShowIcon(true).
            val field = popupMenu::class.java.getDeclaredField("mPopup")
            field.isAccessible = true
            val menuPopupHelper = field.get(popupMenu)
            if (menuPopupHelper != null) {
                val clazz = menuPopupHelper.javaClass
                val setForceShowIcon = clazz.getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                setForceShowIcon?.invoke(menuPopupHelper, true)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
