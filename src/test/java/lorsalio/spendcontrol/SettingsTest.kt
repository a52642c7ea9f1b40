/*
 * Robolectric tests of the settings screen and of the receivers it schedules. The first test opens
 * settings from the navigation drawer, changes the separators, returns, and waits for the home
 * balance to be redrawn. The second opens the reminder time picker, recreates the activity while
 * it is open, then checks the stored time, the preference summary and the alarm. The last two call
 * ReminderAlarmReceiver and BootCompleteReceiver directly and read the posted notifications and
 * scheduled alarms from Robolectric shadows.
 */
package lorsalio.spendcontrol

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import java.util.Calendar
import lorsalio.spendcontrol.profile.ProfilePreferences
import lorsalio.spendcontrol.receivers.BootCompleteReceiver
import lorsalio.spendcontrol.receivers.ReminderAlarmReceiver
import lorsalio.spendcontrol.utils.DateRoutines
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SettingsTest : AppTest() {

    /**
     * Read again on each use, because every test gets a new Application and so a new default
     * preferences file.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Fails the test if the settings container holds no SettingsFragment.
     */
    private fun settingsOf(activity: SettingsActivity) = activity.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment

    /** The alarms set for the receiver, as hour and minute of their first time. */
    private fun alarmsFor(receiver: Class<*>) = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        .filter { shadowOf(it.operation).savedIntent.component?.className == receiver.name }
        .map { Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }.let { c -> c[Calendar.HOUR_OF_DAY] to c[Calendar.MINUTE] } }

    @Test
    fun separatorsChosenInTheSettingsShowOnHomeAfterReturn() {
        // The value is in hundredths, so with "." for thousands and "," for decimals the home
        // screen should show "1.234,56".
        seedWallet("Cash", 123456)
        val main = startMain()
        // Goes through the drawer as a user would; answer then builds the SettingsActivity that
        // this started.
        main.get().onNavigationItemSelected(main.get().findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_settings))
        main.get().answer<SettingsActivity> { settings ->
            val fragment = settingsOf(settings)
            for (key in listOf("decimalSeparator", "thousandsSeparator", "hideDecimals", "reminderEnabled", "reminderTime",
                    "reminderAlways", "autoBackupEnabled", "autoBackupTime", "autoBackupPath", "clickWallet", "longClickWallet", "monthGraphShown")) {
                // Passing the key as the message names the missing preference when the check
                // fails.
                assertNotNull(key, fragment.findPreference<Preference>(key))
            }
            fragment.findPreference<ListPreference>("thousandsSeparator")!!.value = "."
            // Asking for "." as the decimal separator while thousands already uses "." still
            // leaves "," stored, so the two separators stay different.
            fragment.findPreference<ListPreference>("decimalSeparator")!!.value = "."
            assertEquals(",", prefs.getString("decimalSeparator", null))
            // Finishing settings returns to main, and waitFor runs the main looper for up to a
            // minute until the balance is formatted the new way.
            settings.finish()
        }

        waitFor { main.get().findViewById<TextView?>(R.id.balance)?.text?.toString() == "1.234,56" }
    }

    @Test
    fun aReminderTimeChosenInThePickerIsStoredAndArmsTheAlarm() {
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        settingsOf(controller.get()).findPreference<Preference>("reminderTime")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Recreation shows whether the picker survives a configuration change; the dialog read
        // next is the one shown last, after recreation.
        controller.recreate() // the screen turns while the picker is open
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate the controller holds a new activity instance, so the summary check must
        // use this one and not the first.
        val settings = controller.get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findTimePicker(dialog).apply { hour = 7; minute = 30 }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The time is stored as zero-padded hours and minutes, so 7 and 30 give "07:30".
        assertEquals("07:30", prefs.getString("reminderTime", null))
        assertEquals("07:30", settingsOf(settings).findPreference<Preference>("reminderTime")!!.summary)
        // Exactly one reminder alarm, first due at 07:30.
        assertEquals(listOf(7 to 30), alarmsFor(ReminderAlarmReceiver::class.java))
    }

    private fun findTimePicker(dialog: AlertDialog): TimePicker {
        // Depth-first search through the dialog's views; the !! below fails the test when no
        // TimePicker exists.
        fun find(view: android.view.View): TimePicker? = when (view) {
            is TimePicker -> view
            is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(dialog.window!!.decorView)!!
    }

    @Test
    fun theReminderIsPostedUnlessTheBalancesWereUpdatedToday() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications = shadowOf(manager)

        // With no balance update recorded for today, a single reminder notification is posted.
        ReminderAlarmReceiver().onReceive(app, Intent())
        assertEquals(1, notifications.allNotifications.size)
        assertEquals(app.getString(R.string.remind_notification_text),
            notifications.allNotifications[0].extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString())

        // Clears the earlier notification, so the next count only reflects what the following
        // calls post.
        manager.cancelAll()
        // Records a balance update for today; after this the receiver posts nothing.
        ProfilePreferences(app).setLastUpdate(DateRoutines.getDate(), 1)
        ReminderAlarmReceiver().onReceive(app, Intent())
        assertEquals(0, notifications.allNotifications.size)

        // With reminderAlways set, the reminder is posted even though the balances were updated
        // today.
        prefs.edit().putBoolean("reminderAlways", true).commit()
        ReminderAlarmReceiver().onReceive(app, Intent())
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun bootArmsTheReminderAndTheBackupAgain() {
        // commit writes synchronously, so the receiver reads these values when it runs.
        prefs.edit().putString("reminderTime", "08:15").putBoolean("autoBackupEnabled", true).putString("autoBackupTime", "22:45").commit()

        BootCompleteReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

        // Each receiver has one alarm, set from its stored time: 08:15 for the reminder and 22:45
        // for the backup.
        assertEquals(listOf(8 to 15), alarmsFor(ReminderAlarmReceiver::class.java))
        assertEquals(listOf(22 to 45), alarmsFor(lorsalio.spendcontrol.receivers.BackupAlarmReceiver::class.java))
    }
}
