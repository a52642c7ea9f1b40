/*
 * Draws a home-screen app widget that shows a profile's daily spending limit or its balance, and
 * refreshes it every midnight. Updates come in through onReceive, either as standard widget
 * broadcasts or as the midnight alarm carrying ids under WIDGET_IDS_KEY, and both end in onUpdate.
 * onUpdate reschedules the alarm. Then, for each widget, it reads that widget's settings and the
 * profile's latest stats on an IO coroutine, fills a WidgetItem and passes it to updateAppWidget
 * on the main thread. updateAppWidget builds the RemoteViews and the click intent.
 * getLocalizedContext applies the stored app language before any strings are loaded.
 */
package lorsalio.spendcontrol.widget

import android.app.Application
import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import android.widget.RemoteViews

import androidx.preference.PreferenceManager

import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import lorsalio.spendcontrol.MainActivity
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.TransferActivity
import lorsalio.spendcontrol.db.StatRepository
import lorsalio.spendcontrol.models.ProfileColors
import lorsalio.spendcontrol.profile.ProfilePreferences
import lorsalio.spendcontrol.profile.ProfileRepository
import lorsalio.spendcontrol.utils.CurrencyFormatter
import lorsalio.spendcontrol.utils.DateRoutines

/**
 * Implementation of App Widget functionality.
 */
class WidgetProvider : AppWidgetProvider() {
    /**
     * Extra name shared by scheduleMidnightUpdate, which stores the widget ids under it, and
     * onReceive, which checks for it.
     */
    companion object {
        const val WIDGET_IDS_KEY = "lorsalio.spendcontrol.premium.WIDGET_IDS"
    }

    /**
     * The alarm broadcast has the update action but keeps its ids under WIDGET_IDS_KEY instead of
     * the standard ids extra, so it is routed to onUpdate here. All other broadcasts go to the
     * base class, which dispatches to onUpdate, onDeleted and the other callbacks.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return

        if (intent.hasExtra(WIDGET_IDS_KEY)) {
            // If the extra exists but holds no int array, the broadcast is dropped without
            // updating anything.
            val ids = intent.extras!!.getIntArray(WIDGET_IDS_KEY) ?: return
            val appWidgetManager = AppWidgetManager.getInstance(context)
            onUpdate(context, appWidgetManager, ids)
        } else {
            super.onReceive(context, intent)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)

        // Removes the stored settings of each deleted widget, so a later widget given the same id
        // starts from defaults.
        for (widgetId in appWidgetIds) {
            WidgetPrefs.deleteSettings(context, widgetId)
        }

    }

    override fun onUpdate(
        contextOriginal: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // The localized context is used for preferences, repositories and strings. The original
        // context is kept for alarm scheduling.
        val context = getLocalizedContext(contextOriginal)
        val profilePreferences = ProfilePreferences(context)
        val repository = StatRepository(context.applicationContext as Application)
        val profileRepository = ProfileRepository.getInstance(context.applicationContext)

        // Schedule next update at 00:00, for every widget: an update may name only some of them,
        // and the one alarm keeps the ids of its last call.
        scheduleMidnightUpdate(contextOriginal, appWidgetManager.getAppWidgetIds(ComponentName(contextOriginal, WidgetProvider::class.java)))

        for (widgetId in appWidgetIds) {
            // The profile id is read on the calling thread, before the coroutine starts.
            val profileId = WidgetPrefs.getSetting(context, widgetId, WidgetSettingKey.ProfileId)

            // Each widget gets its own fire-and-forget coroutine on a fresh scope. onUpdate
            // returns before any widget is drawn, and widgets can finish in any order.
            CoroutineScope(Dispatchers.IO).launch {
                // One formatter for each widget, as the widgets are filled in parallel.
                val format = CurrencyFormatter(context)
                val widgetItem = WidgetItem()
                widgetItem.type =
                    WidgetPrefs.getSetting(context, widgetId, WidgetSettingKey.PrimaryInfo)
                widgetItem.clickAction =
                    WidgetPrefs.getSetting(context, widgetId, WidgetSettingKey.ClickAction)
                // Maps the stored opacity setting to a background colour resource. A missing or
                // unknown value falls back to 50.
                widgetItem.bgColor =
                    when (WidgetPrefs.getSetting(context, widgetId, WidgetSettingKey.Opacity)) {
                        "0" -> R.color.widget_opacity0
                        "10" -> R.color.widget_opacity10
                        "25" -> R.color.widget_opacity25
                        "50" -> R.color.widget_opacity50
                        "75" -> R.color.widget_opacity75
                        "100" -> R.color.widget_opacity100
                        else -> R.color.widget_opacity50
                    }

                // If the configured profile no longer exists, the widget falls back to the first
                // profile. It gives up only when no profile exists at all.
                var currentProfileId = profileId
                var profile = profileRepository.getProfile(profileId)
                if(profile == null) {
                    profile = profileRepository.getFirstProfile()
                }
                if(profile == null) {
                    Log.e("WidgetProvider", "Profile ${profileId} not found for widget $widgetId")
                    return@launch
                } else {
                    // Stores the fallback profile's id, so the next update finds the profile
                    // directly.
                    if(profileId != profile.id) {
                        WidgetPrefs.setSetting(context, widgetId, WidgetSettingKey.ProfileId, profile.id)
                        currentProfileId = profile.id
                    }
                }

                // daysToPayday is used below both as the divisor for the daily limit and as the
                // plural count.
                val payday = profilePreferences.getPayday(currentProfileId)
                val daysToPayday = DateRoutines.getDaysToPayday(payday)

                widgetItem.color = profile.color

                // A title setting of "profile" shows the profile name. Any other value shows the
                // balance or limit label, chosen by the primary-info type.
                widgetItem.title =
                    if (WidgetPrefs.getSetting(context, widgetId, WidgetSettingKey.Title) == "profile") {
                        profile.name
                    } else {
                        if (widgetItem.type == "balance") context.getString(R.string.balance) else context.getString(
                            R.string.limit
                        )
                    }

                val stat = repository.getLastStat(currentProfileId)
                // With no stats the coroutine ends without drawing, so the widget keeps whatever
                // it showed before.
                if(stat.isEmpty()) {
                    return@launch
                }
                Log.d(
                    "WidgetProvider",
                    "Stat for profile $currentProfileId: ${stat[0].value} ${stat[0].limit} ${stat[0].date}"
                )

                // The sign flag is reset before absolute amounts and set again before each
                // difference.
                format.showPlusSign = false
                // Daily limit is the latest balance spread over the days left: a value of 300 with
                // 10 days to payday gives 30.
                val myLimit = stat[0].value / daysToPayday
                widgetItem.limit = format.moneyToString(myLimit)
                widgetItem.balance = format.moneyToString(stat[0].value)
                // Secondary info stays empty unless there is a previous stat to compare with, or
                // the days option overrides it below.
                widgetItem.secondaryInfo = ""

                // Balance mode shows the change from the previous stat to the latest one, with a
                // sign, for example +20 or -15.
                if (WidgetPrefs.getSetting(context, widgetId, WidgetSettingKey.PrimaryInfo) == "balance") {
                    widgetItem.type = "balance"
                    if (stat.size > 1) {
                        format.showPlusSign = true
                        widgetItem.secondaryInfo =
                            format.diffToString(stat[0].value, stat[1].value)
                    }
                } else {
                    if (stat.size > 1) {
                        format.showPlusSign = true
                        val balanceDiff =
                            if (DateRoutines.getDate() > stat[0].date) {
                                format.diff(myLimit, stat[0].limit)
                            } else {
                                format.diff(myLimit, stat[1].limit)
                            }
                        widgetItem.secondaryInfo = format.moneyToString(balanceDiff)
                    }
                }

                // The "days" option replaces whatever difference was computed above with a plural
                // phrase for the days left until payday.
                if (WidgetPrefs.getSetting(context, widgetId, WidgetSettingKey.SecondaryInfo) == "days") {
                    widgetItem.secondaryInfo =
                        context.resources.getQuantityString(
                            R.plurals.days,
                            daysToPayday,
                            daysToPayday
                        )
                }

                // The RemoteViews are built and pushed on the main thread, after all IO work is
                // done.
                withContext(Dispatchers.Main) {
                    updateAppWidget(context, appWidgetManager, widgetId, widgetItem, currentProfileId)
                }
            }

        }
    }

    /**
     * Builds a complete RemoteViews for one widget from a filled WidgetItem and replaces that
     * widget's whole view with it.
     */
    internal fun updateAppWidget(
        contextOriginal: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        widgetItem: WidgetItem,
        profileId: Int
    ) {
        val context = getLocalizedContext(contextOriginal)
        val profileColors = ProfileColors(context)
        val views = RemoteViews(context.packageName, R.layout.app_widget)

        views.setInt(R.id.layoutWidget, "setBackgroundResource", widgetItem.bgColor)
        views.setInt(R.id.profileLogo, "setColorFilter", profileColors.getColor(widgetItem.color))
        views.setTextViewText(R.id.tvLimitLabel, widgetItem.title)
        if (widgetItem.type == "balance") {
            views.setTextViewText(R.id.tvLimit, widgetItem.balance)
        } else {
            views.setTextViewText(R.id.tvLimit, widgetItem.limit)
        }
        // A secondary text of exactly "0" is shown blank.
        views.setTextViewText(
            R.id.tvSecondaryInfo,
            if (widgetItem.secondaryInfo == "0") "" else widgetItem.secondaryInfo
        )
        // The time uses the default locale, which getLocalizedContext has already set to the app
        // language.
        views.setTextViewText(
            R.id.tvUpdateTime,
            java.text.SimpleDateFormat("HH:mm dd.MM", Locale.getDefault()).format(Date())
        )

        // "wallets" and unknown actions open MainActivity. "transfer" opens TransferActivity.
        val clickIntent =
            when (widgetItem.clickAction) {
                "wallets" -> {
                    Intent(context, MainActivity::class.java)
                }
                "transfer" -> {
                    Intent(context, TransferActivity::class.java)
                }
                else -> Intent(context, MainActivity::class.java)
            }
        // Using the widget id as the request code keeps one PendingIntent per widget. Extras are
        // not part of PendingIntent matching, so with one shared code, FLAG_UPDATE_CURRENT would
        // give every widget the last profileId.
        clickIntent.putExtra("profileId", profileId)
        val clickPendingIntent = PendingIntent.getActivity(
            context,
            appWidgetId,
            clickIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        views.setOnClickPendingIntent(R.id.layoutWidget, clickPendingIntent)

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}

/**
 * Schedules or reschedules the next update at 00:00 (start of new day).
 * This ensures widgets update at midnight to show the new daily limit.
 */
internal fun scheduleMidnightUpdate(context: Context, appWidgetIds: IntArray) {
    // The intent and request code 0 are the same on every call, so the same PendingIntent is
    // reused. FLAG_UPDATE_CURRENT swaps in the newest ids, and setting the alarm again replaces
    // the pending one, so only one midnight alarm exists.
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val intent = Intent(context, WidgetProvider::class.java).apply {
        action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        putExtra(WidgetProvider.WIDGET_IDS_KEY, appWidgetIds)
    }
    val pendingIntent = PendingIntent.getBroadcast(
        context,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    // Calculate next midnight
    val calendar = java.util.Calendar.getInstance()
    // At 22:15 on day N the fields become day N+1 at 00:00:00.000 in the device time zone.
    calendar.add(java.util.Calendar.DAY_OF_YEAR, 1)
    calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
    calendar.set(java.util.Calendar.MINUTE, 0)
    calendar.set(java.util.Calendar.SECOND, 0)
    calendar.set(java.util.Calendar.MILLISECOND, 0)

    // If the computed time is not in the future, move it one more day ahead
    if (calendar.timeInMillis <= System.currentTimeMillis()) {
        calendar.add(java.util.Calendar.DAY_OF_YEAR, 1)
    }

    val triggerTime = calendar.timeInMillis

    // Use setAndAllowWhileIdle to respect Doze mode, and without exact alarm permission
    alarmManager.setAndAllowWhileIdle(
        AlarmManager.RTC_WAKEUP,
        triggerTime,
        pendingIntent
    )

    Log.d("WidgetProvider", "Scheduled next update at: ${Date(triggerTime)}")
}

/**
 * Creates a localized context based on app language from SharedPreferences
 */
internal fun getLocalizedContext(context: Context): Context {
    // With no stored language, the system language is used.
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    val langCode = sharedPreferences.getString("lang", Locale.getDefault().language) ?: Locale.getDefault().language

    // Convert language code to proper locale (e.g., "zh-rTW" -> Locale("zh", "TW"))
    val locale = when (langCode) {
        "zh-rTW" -> Locale("zh", "TW")
        "pt-rPT" -> Locale("pt", "PT")
        "pt-rBR" -> Locale("pt", "BR")
        else -> Locale(langCode)
    }

    // Changes the process-wide default locale, which also affects later default-locale formatting
    // such as the update-time stamp.
    Locale.setDefault(locale)

    // Works on a copy, so the passed context's own configuration is left unchanged. The returned
    // context resolves strings in the chosen locale.
    val config = Configuration(context.resources.configuration)
    config.setLocale(locale)

    return context.createConfigurationContext(config)
}
