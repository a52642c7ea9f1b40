/*
 * Robolectric tests of the home-screen widget that WidgetProvider draws for profile 1. Setup waits
 * for a loaded profile and stores its payday. Each test then writes today's statistics row,
 * creates widgets through the shadow AppWidgetManager and polls their rendered text views with
 * waitFor until the expected text appears.
 */
package lorsalio.spendcontrol

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.preference.PreferenceManager
import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.db.StatDay
import lorsalio.spendcontrol.events.WidgetUpdateEvent
import lorsalio.spendcontrol.profile.ProfileRepository
import lorsalio.spendcontrol.utils.DateRoutines
import lorsalio.spendcontrol.widget.WidgetConfigureActivity
import lorsalio.spendcontrol.widget.WidgetPrefs
import lorsalio.spendcontrol.widget.WidgetProvider
import lorsalio.spendcontrol.widget.WidgetSettingKey
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WidgetTest : AppTest() {

    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    private fun today(value: Long) = io {
        // Profile 1 matches the payday_1 key from setup. Values are in hundredths, so 30000 is a
        // balance of 300.00.
        AppDatabase.getDatabase(app).statisticsDao().insert(StatDay().apply { profileId = 1; date = DateRoutines.getDate(); this.value = value })
    }

    private fun text(widgetId: Int, id: Int) = widgets.getViewFor(widgetId).findViewById<TextView>(id).text.toString()

    /** The app's first profile, its payday ten days ahead counting today. */
    @Before
    fun profileWithPayday() {
        // Waits until at least one profile is loaded, so profile 1 exists before rows are written
        // for it.
        waitFor { ProfileRepository.getInstance(app).profilesLiveData.value?.isNotEmpty() == true }
        // commit() returns after the write, so the payday is stored before any widget is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("payday_1", DateRoutines.getTimeAfterDays(9)).commit()
    }

    @Test
    fun theWidgetShowsTodaysLimitOfItsProfileAndFollowsChanges() {
        today(30000)

        val widgetId = widgets.createWidget(WidgetProvider::class.java, R.layout.app_widget)

        // With the payday ten days away, 30000 hundredths spread over ten days gives 3000, shown
        // as 30.00.
        waitFor { text(widgetId, R.id.tvLimit) == "30.00" }
        assertEquals(app.getString(R.string.limit), text(widgetId, R.id.tvLimitLabel))
        today(50000)
        // Emitted after the new row is written, so the redraw reads 50000 and shows 50.00 over the
        // same ten days.
        WidgetUpdateEvent().emit()
        waitFor { text(widgetId, R.id.tvLimit) == "50.00" }
    }

    @Test
    fun choicesSavedInTheConfigurationChangeWhatTheWidgetShows() {
        today(30000)
        val widgetId = widgets.createWidget(WidgetProvider::class.java, R.layout.app_widget)
        val other = widgets.createWidget(WidgetProvider::class.java, R.layout.app_widget)
        waitFor { text(widgetId, R.id.tvLimit) == "30.00" }
        val configure = Robolectric.buildActivity(WidgetConfigureActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()

        // The false argument turns off filtering, so no suggestion list opens while each choice is
        // set.
        configure.findViewById<AutoCompleteTextView>(R.id.acTitle).setText("Profile name", false)
        configure.findViewById<AutoCompleteTextView>(R.id.acContent).setText("Balance", false)
        configure.findViewById<AutoCompleteTextView>(R.id.acSecondaryInfo).setText("Days to payday", false)
        shadowOf(configure).clickMenuItem(R.id.action_save)

        // The shown choice Balance is stored under the key balance.
        assertEquals("balance", WidgetPrefs.getSetting(app, widgetId, WidgetSettingKey.PrimaryInfo))
        waitFor { text(widgetId, R.id.tvLimit) == "300.00" }
        assertEquals("SpendControl", text(widgetId, R.id.tvLimitLabel))
        // Ten days: the payday is nine days after today, and today is counted.
        assertEquals("10 days", text(widgetId, R.id.tvSecondaryInfo))
        // The one midnight alarm still redraws the widget that was not configured.
        val midnight = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .map { shadowOf(it.operation).savedIntent }.single { it.component?.className == WidgetProvider::class.java.name }
        // Compared as sets, so the order of the ids in the extra does not matter.
        assertEquals(setOf(widgetId, other), midnight.getIntArrayExtra(WidgetProvider.WIDGET_IDS_KEY)!!.toSet())
    }

    @Test
    fun aRemovedWidgetForgetsItsSettings() {
        WidgetPrefs.setSetting(app, 7, WidgetSettingKey.Title, "profile")

        WidgetProvider().onDeleted(app, intArrayOf(7))

        // Once the widget is deleted, its title reads value, the default, not the profile stored
        // before.
        assertEquals("value", WidgetPrefs.getSetting(app, 7, WidgetSettingKey.Title))
    }
}
