/*
 * Robolectric tests of profiles: switching from the toolbar menu, creating, renaming and deleting
 * profiles, and refusing a blank name. secondProfile adds a profile through ProfileRepository once
 * the app's first profile exists. Tests then check results both in the database and in the
 * repository's current profile id, and wait for each, since saves and switches finish
 * asynchronously.
 */
package lorsalio.spendcontrol

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import lorsalio.spendcontrol.components.MyMaterialEditText
import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.db.HistoryTransfer
import lorsalio.spendcontrol.db.HistoryWallet
import lorsalio.spendcontrol.db.Profile
import lorsalio.spendcontrol.db.StatDay
import lorsalio.spendcontrol.profile.ProfileActivity
import lorsalio.spendcontrol.profile.ProfileRepository
import lorsalio.spendcontrol.profile.ProfileStorage
import lorsalio.spendcontrol.profile.ProfilesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

class ProfilesTest : AppTest() {

    /**
     * A getter, so each use asks AppDatabase for the database again.
     */
    private val db get() = AppDatabase.getDatabase(app)

    private fun profiles() = io { db.profileDao().getAllProfiles() }

    /**
     * The profile the repository treats as current.
     */
    private fun currentProfile() = ProfileRepository.getInstance(app).currentProfileId

    /** Saved as the app saves one, once the app has made its first profile. */
    private fun secondProfile(): Profile {
        val repository = ProfileRepository.getInstance(app)
        waitFor { repository.profilesLiveData.value?.isNotEmpty() == true }
        repository.saveProfile(Profile(name = "Work", color = "profile_blue"))
        waitFor { repository.profilesLiveData.value?.size == 2 }
        // Returns the stored row, which carries the id the database gave it.
        return repository.profilesLiveData.value!!.single { it.name == "Work" }
    }

    private fun walletsShown(activity: MainActivity) =
        activity.findViewById<RecyclerView?>(R.id.rvWallets)?.adapter?.itemCount

    /** Opens the toolbar's profile menu and picks the item with the title. */
    private fun MainActivity.pickInProfileMenu(title: String) {
        // Clicking the toolbar opens the profile popup menu.
        findViewById<android.view.View>(R.id.toolbar).performClick()
        waitFor { ShadowPopupMenu.getLatestPopupMenu() != null }
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // Items are matched by their shown title, which is either a profile name or the
        // add-profile text.
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title.toString() == title }
        menu.performIdentifierAction(item.itemId, 0) // "Add profile" is the first item without an id
        // Idles the main looper so the switch or the started activity takes effect before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun switchingShowsTheOtherProfilesWallets() {
        // Profile 1 gets one wallet and Work gets two, so the shown count tells which profile is
        // current.
        seedWallet("Cash", 100)
        val work = secondProfile()
        seedWallet("Office", 200, profileId = work.id)
        seedWallet("Bank", 300, profileId = work.id)
        val activity = startMain().get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_wallets
        waitFor { walletsShown(activity) == 1 }

        activity.pickInProfileMenu("Work")

        // Both the current id and the shown list have to follow the switch.
        waitFor { currentProfile() == work.id && walletsShown(activity) == 2 }
    }

    @Test
    fun aNewProfileIsCreatedAndSwitchedTo() {
        seedWallet("Cash", 100)
        val activity = startMain().get()
        activity.pickInProfileMenu(app.getString(R.string.add_profile))
        val started = shadowOf(activity).nextStartedActivity
        // The add item starts ProfileActivity, which is built here from the started intent.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, started).setup().get()

        profile.findViewById<MyMaterialEditText>(R.id.profileName).setText("Travel")
        shadowOf(profile).clickMenuItem(R.id.action_save)

        waitFor { profiles().any { it.name == "Travel" } }
        val travel = profiles().single { it.name == "Travel" }
        waitFor { currentProfile() == travel.id }
        // The new profile is current and starts with no wallets.
        assertEquals(emptyList<Any>(), io { db.walletDao().getListWallets(travel.id) })
    }

    @Test
    fun aProfileChosenInTheListIsRenamedInPlace() {
        val work = secondProfile()
        val list = Robolectric.buildActivity(ProfilesActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rvProfiles)
        // Waits until both rows are bound, so the second row can be clicked.
        waitFor { rows.adapter!!.itemCount == 2 && rows.findViewHolderForAdapterPosition(1) != null }

        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Clicking a row starts ProfileActivity for that profile.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        profile.findViewById<MyMaterialEditText>(R.id.profileName).setText("Job")
        shadowOf(profile).clickMenuItem(R.id.action_save)

        waitFor { profiles().any { it.name == "Job" } }
        // The renamed profile keeps the id and color of Work, and no profile is added.
        assertEquals(listOf(work.id, "profile_blue"), profiles().single { it.name == "Job" }.let { listOf(it.id, it.color) })
        assertEquals(2, profiles().size)
    }

    @Test
    fun deletingAProfileRemovesAllItsDataAndNoOther() {
        val cash = seedWallet("Cash", 100)
        val work = secondProfile()
        val office = seedWallet("Office", 200, profileId = work.id)
        // Gives both profiles wallet history and statistics, and gives Work a transfer, so the
        // reach of the deletion can be checked for each profile.
        io {
            db.historyWalletDao().insert(HistoryWallet(cash.id, 20261201, 100, 0))
            db.historyWalletDao().insert(HistoryWallet(office.id, 20261201, 200, 0))
            db.historyTransferDao().insert(HistoryTransfer().apply { profileId = work.id; idWalletSrc = office.id; idWalletDst = -1 })
            db.statisticsDao().insert(StatDay().apply { profileId = work.id; date = 20261201 })
            db.statisticsDao().insert(StatDay().apply { profileId = 1; date = 20261201 })
        }
        startMain()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java,
            Intent(app, ProfileActivity::class.java).putExtra("profile", work)).setup().get()
        waitFor { ProfileRepository.getInstance(app).profilesLiveData.value?.size == 2 }
        // Rebuilds the options menu after the profiles have loaded, before the delete item is
        // clicked.
        profile.invalidateOptionsMenu()

        shadowOf(profile).clickMenuItem(R.id.action_delete)
        // Confirms the deletion dialog.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        waitFor { profiles().size == 1 }
        // Work's wallet history, wallets, statistics and transfers are all empty afterwards, while
        // profile 1 keeps its wallet, its history value of 100 and its one statistics day.
        assertNull(io { db.historyWalletDao().getWalletLastHistory(office.id) })
        assertEquals(emptyList<Any>(), io { db.walletDao().getListWallets(work.id) })
        assertEquals(emptyList<Any>(), io { runBlocking { db.statisticsDao().getLastStat(work.id) } })
        assertEquals(emptyList<HistoryTransfer>(), db.historyTransferDao().getAll(work.id).await())
        assertEquals(listOf("Cash"), io { db.walletDao().getListWallets(1) }.map { it.name })
        assertEquals(100L, io { db.historyWalletDao().getWalletLastHistory(cash.id) }!!.value)
        assertEquals(1, io { db.statisticsDao().getStatDaysByPeriod(1, 20261201, 20261201) }.size)
    }

    @Test
    fun deletingTheCurrentProfileMakesTheOtherOneCurrent() {
        val work = secondProfile()
        startMain()
        // The profile that is current at start, which the test then deletes.
        val first = profiles().single { it.id == currentProfile() }
        val profile = Robolectric.buildActivity(ProfileActivity::class.java,
            Intent(app, ProfileActivity::class.java).putExtra("profile", first)).setup().get()
        profile.invalidateOptionsMenu()

        shadowOf(profile).clickMenuItem(R.id.action_delete)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        waitFor { profiles().size == 1 && currentProfile() == work.id }
        // The id kept by ProfileStorage is updated to Work as well.
        waitFor { ProfileStorage(app).getProfileId() == work.id }
    }

    @Test
    fun aProfileWithoutANameIsNotSaved() {
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val name = profile.findViewById<MyMaterialEditText>(R.id.profileName)

        // Whitespace alone counts as no name.
        name.setText("  ")
        shadowOf(profile).clickMenuItem(R.id.action_save)

        assertEquals(app.getString(R.string.error_profile_name_empty), name.error)
        // The editor shows the error and stays open.
        assertFalse(profile.isFinishing)
    }
}
