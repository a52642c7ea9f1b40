/*
 * Robolectric tests of the main screen: the home page's daily limit and payday countdown, the
 * payday picker, the language and theme choices, the notification request, startup cleanup of old
 * history, bottom navigation and LiveData observers. Each test seeds data, starts MainActivity and
 * waits for the shown text or state, because results arrive asynchronously. Amounts are seeded in
 * hundredths and shown with two decimals, e.g. 300000 as "3,000.00".
 */
package lorsalio.spendcontrol

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.db.HistoryTransfer
import lorsalio.spendcontrol.db.HistoryWallet
import lorsalio.spendcontrol.db.StatViewModel
import lorsalio.spendcontrol.db.WalletRepository
import lorsalio.spendcontrol.pages.statistics.HistoryFragment
import lorsalio.spendcontrol.pages.statistics.HistoryListFragment
import lorsalio.spendcontrol.profile.ProfileRepository
import lorsalio.spendcontrol.pages.wallets.WalletsFragment
import lorsalio.spendcontrol.utils.DateRoutines
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainActivityTest : AppTest() {

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Stores the payday of profile 1 as the timestamp the given number of days after today.
     */
    private fun payday(daysAfterToday: Int) = PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putLong("payday_1", DateRoutines.getTimeAfterDays(daysAfterToday)).commit()

    @Test
    fun homeShowsTheDailyLimitOfTheWalletsUntilPayday() {
        // Balances of 3,000 + 1,000 + 0 give 4,000.00. Accumulations of 500 and -200 show as
        // 500.00 accumulated and 200.00 debt, and the total is balance plus accumulation,
        // 4,500.00.
        seedWallet("Cash", 300000)
        seedWallet("Bank", 100000, accumulation = 50000)
        seedWallet("Card", 0, accumulation = -20000)
        payday(9)

        val activity = startMain().get()

        // A payday nine days ahead counts as 10 days including today, so the limit is 4,000.00 /
        // 10 = 400.00.
        waitFor { activity.text(R.id.limit) == "400.00" }
        assertEquals("10 days", activity.text(R.id.days_to_payday))
        assertEquals("4,000.00", activity.text(R.id.balance))
        assertEquals("500.00", activity.text(R.id.accumulated))
        assertEquals("4,500.00", activity.text(R.id.total))
        assertEquals("200.00", activity.text(R.id.debt))
    }

    @Test
    fun daysToPaydayAreWholeDaysAcrossTheSpringClockChange() {
        val before = TimeZone.getDefault()
        val zone = ZoneId.of("America/New_York")
        // Switches the default zone so the app's day arithmetic meets a clock change; the finally
        // block restores it for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        try {
            var change = zone.rules.nextTransition(Instant.now())
            // Skips forward to the next gap transition, where clocks jump ahead, and puts payday
            // on the day after it so the countdown spans the short day.
            while (!change.isGap) change = zone.rules.nextTransition(change.instant)
            val payday = change.dateTimeAfter.toLocalDate().plusDays(1)
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("payday_1", payday.atStartOfDay(zone).toInstant().toEpochMilli()).commit()
            seedWallet("Cash", 100000)

            val activity = startMain().get()

            // The expected count is whole calendar days plus one for today, whatever hour the gap
            // removes.
            val days = ChronoUnit.DAYS.between(LocalDate.now(zone), payday) + 1
            waitFor { activity.text(R.id.days_to_payday) == "$days days" }
        } finally {
            TimeZone.setDefault(before)
        }
    }

    @Test
    fun paydayChosenOnHomeIsStoredForTheProfileAndChangesTheLimit() {
        seedWallet("Cash", 100000)
        val activity = startMain().get()
        // With no payday stored, the test expects the whole balance of 1,000.00 as the limit.
        waitFor { activity.text(R.id.limit) == "1,000.00" }

        activity.findViewById<android.view.View>(R.id.img_payday).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // A payday four days ahead counts as 5 days, so the limit becomes 1,000.00 / 5 = 200.00.
        val payday = Calendar.getInstance().apply { timeInMillis = DateRoutines.getTimeAfterDays(4) }
        picker.updateDate(payday[Calendar.YEAR], payday[Calendar.MONTH], payday[Calendar.DAY_OF_MONTH])
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor { activity.text(R.id.limit) == "200.00" }
        // The picked date is stored under the profile-1 key as the same timestamp that
        // getTimeAfterDays gives.
        assertEquals(payday.timeInMillis, PreferenceManager.getDefaultSharedPreferences(app).getLong("payday_1", 0))
    }

    @Test
    fun languageAndThemeChosenInTheDrawerApplyToTheNextActivity() {
        val activity = startMain().get()
        val menu = activity.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view).menu

        activity.onNavigationItemSelected(menu.findItem(R.id.nav_language))
        val languages = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(languages).clickOnItem(10) // Deutsch
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.onNavigationItemSelected(menu.findItem(R.id.nav_theme))
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(1) // dark

        // A new MainActivity is started to read the saved choices.
        val next = startMain().get()
        assertEquals("de", Locale.getDefault().language)
        assertEquals("dark", next.currentTheme)
    }

    @Test
    fun startAsksForTheNotificationPermission() {
        val activity = startMain().get()

        assertTrue(POST_NOTIFICATIONS in shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun startClearsOldWalletHistoryAndKeepsTenTransferRoutes() {
        val db = AppDatabase.getDatabase(app)
        val wallet = seedWallet("Cash", 1000)
        // Adds a wallet history entry 61 days old, and twelve transfer routes from the wallet to
        // different destinations, two more than the ten expected to remain.
        io {
            db.historyWalletDao().insert(HistoryWallet(wallet.id, DateRoutines.getDateFromTimestamp(DateRoutines.getTimeAfterDays(-61)), 500, 0))
            (1..12).forEach { day ->
                db.historyTransferDao().insert(HistoryTransfer().apply { profileId = 1; idWalletSrc = wallet.id; idWalletDst = day; date = 20260100L + day })
            }
        }

        startMain()

        // Startup trims the routes to ten and removes the old history entry.
        waitFor { db.historyTransferDao().getAll(1).await().size == 10 }
        assertEquals(null, io { db.historyWalletDao().getWalletLastHistory(wallet.id) })
    }

    @Test
    fun bottomNavigationShowsThePagesWithTheirTitles() {
        val activity = startMain().get()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.navigation)

        navigation.selectedItemId = R.id.navigation_wallets
        // Titles are trimmed before comparing, and each page switch also has to put the matching
        // fragment in the content frame.
        waitFor { activity.supportActionBar!!.title.toString().trim() == "Wallets" }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content) is WalletsFragment)
        navigation.selectedItemId = R.id.navigation_history
        waitFor { activity.supportActionBar!!.title.toString().trim() == "History" }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content) is HistoryFragment)
        navigation.selectedItemId = R.id.navigation_home
        waitFor { activity.supportActionBar!!.title.toString().trim() == "SpendControl" }
    }

    @Test
    fun pagesShownAgainAndARecreatedActivityLeaveNoObserversBehind() {
        val controller = startMain()
        val activity = controller.get()
        val stat = ViewModelProvider(activity)[StatViewModel::class.java]
        val profile = ProfileRepository.getInstance(app).currentProfileLiveData
        // The LiveData sources the pages observe; their observer counts should not grow when pages
        // are shown again or the activity is recreated.
        val watched = listOf(stat.allDays, stat.allMonths, stat.allYears, WalletRepository.getInstance(app).walletsLiveData, profile)
        val navigation = activity.findViewById<BottomNavigationView>(R.id.navigation)
        fun visitEveryPage() = listOf(R.id.navigation_wallets, R.id.navigation_history, R.id.navigation_home).forEach {
            navigation.selectedItemId = it
            // Idles the main looper so each page's fragment transaction and observer changes
            // complete before the next selection.
            shadowOf(Looper.getMainLooper()).idle()
        }

        visitEveryPage()
        // Counts taken after the first round, once every page has been shown, are the baseline.
        val observers = watched.map { it.observerCount }
        visitEveryPage()

        assertEquals(observers, watched.map { it.observerCount })
        // Leaving the history page leaves no HistoryListFragment behind.
        assertTrue(activity.supportFragmentManager.fragments.none { it is HistoryListFragment })
        // Recreation must not leave the old instance's observers registered.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(observers, watched.map { it.observerCount })
    }
}
