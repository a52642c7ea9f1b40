package lorsalio.spendcontrol

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import java.io.File
import lorsalio.spendcontrol.billing.BillingClientLifecycle
import lorsalio.spendcontrol.billing.BillingConstants
import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.events.WidgetUpdateEvent
import lorsalio.spendcontrol.profile.ProfilePreferences
import lorsalio.spendcontrol.profile.ProfileRepository
import lorsalio.spendcontrol.profile.ProfileStorage
import lorsalio.spendcontrol.utils.DateRoutines
import lorsalio.spendcontrol.widget.WidgetProvider

class AppSpendControl : Application() {

    val billingClientLifecycle: BillingClientLifecycle
        get() = BillingClientLifecycle.getInstance(this)

    /**
     * The folder of the database, ending with a separator: the app's own databases folder.
     */
    val dbPath: String
        get() = getDatabasePath(dbName).parent + File.separator

    val dbName: String = "SpendControl.db"

    var isDbValid: Boolean = false
        private set

    /**
     * The yyyyMMdd day the Home page last brought the statistics up to date in this process.
     */
    var lastUpdateDay: String = ""

    /**
     * True when the current profile's data was updated today (ProfilePreferences.setLastUpdate). The
     * stored profile id is read, as a reminder may come before the profile has loaded.
     */
    val isUpdatedToday: Boolean
        get() = ProfilePreferences(this).getLastUpdate(ProfileStorage(this).getProfileId()) == DateRoutines.getDate()

    /**
     * True only after a purchase of one of the full-version products was recorded.
     */
    val isFullVersion: Boolean
        get() = getSharedPreferences(PURCHASE_PREFS, Context.MODE_PRIVATE)
            .getString(KEY_PRODUCT_ID, "") in BillingConstants.IN_APP_PRODUCTS

    override fun onCreate() {
        super.onCreate()
        ProfileRepository.getInstance(this).loadCurrentProfile()
        // Settings and profiles that the widgets show have changed: every widget is drawn again.
        WidgetUpdateEvent.subscribe("AppSpendControl") {
            val ids = AppWidgetManager.getInstance(this).getAppWidgetIds(ComponentName(this, WidgetProvider::class.java))
            sendBroadcast(Intent(this, WidgetProvider::class.java)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
        }
    }

    fun checkDB() {
        isDbValid = AppDatabase.Factory.isDbValid(AppDatabase.Factory.getDatabasePath(this))
    }

    fun setFullVersion(productId: String, orderId: String?) {
        getSharedPreferences(PURCHASE_PREFS, Context.MODE_PRIVATE).edit {
            putString(KEY_PRODUCT_ID, productId)
            putString(KEY_ORDER_ID, orderId)
        }
    }

    companion object {
        private const val PURCHASE_PREFS = "purchase"
        private const val KEY_PRODUCT_ID = "productId"
        private const val KEY_ORDER_ID = "orderId"
    }
}
