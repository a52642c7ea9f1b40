/*
 * Hosts the app's main screen: a toolbar with a side drawer of app-wide actions, a bottom bar that
 * switches between the home, history and wallets pages, and the database export, share and restore
 * flows. onCreate wires billing, analytics, alarms and event subscriptions, then checks the
 * database and builds the page UI through makeUI only when it is valid; if the check throws, the
 * code asks for storage permission instead. Purchase updates, the settings result and the theme
 * and language dialogs all feed back into this activity, either by hiding the purchase item or by
 * recreating the activity. Restore and export close the database and then call restartApp, so a
 * fresh process reopens it.
 */
package lorsalio.spendcontrol

import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.BidiFormatter
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.android.billingclient.api.Purchase
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.io.File
import kotlin.io.deleteRecursively
import kotlin.system.exitProcess
import lorsalio.spendcontrol.adapters.LanguagesArrayAdapter
import lorsalio.spendcontrol.adapters.WalletListAdapter
import lorsalio.spendcontrol.billing.BillingClientLifecycle
import lorsalio.spendcontrol.billing.BillingConstants
import lorsalio.spendcontrol.databinding.ActivityMainBinding
import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.db.HistoryTransferViewModel
import lorsalio.spendcontrol.db.HistoryWalletViewModel
import lorsalio.spendcontrol.db.StatViewModel
import lorsalio.spendcontrol.db.WalletViewModel
import lorsalio.spendcontrol.events.StatOutDateEvent
import lorsalio.spendcontrol.events.WalletUpdatedEvent
import lorsalio.spendcontrol.models.Language
import lorsalio.spendcontrol.pages.ActionBarManager
import lorsalio.spendcontrol.pages.FragmentNavigator
import lorsalio.spendcontrol.profile.ProfilePreferences
import lorsalio.spendcontrol.profile.ProfileViewModel
import lorsalio.spendcontrol.raiting.TwoStageRate
import lorsalio.spendcontrol.timers.BackupAlarm
import lorsalio.spendcontrol.timers.ReminderAlarm
import lorsalio.spendcontrol.utils.DateRoutines
import lorsalio.spendcontrol.utils.Routines

/**
 * Acts as its own drawer listener, so onNavigationItemSelected handles every drawer click, while
 * the bottom bar gets a separate listener in makeUI.
 */
class MainActivity : MyActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Copied from onCreate so that makeUI, which runs later, can tell a first creation (null) from
     * a recreation; only on null does it push the home fragment, because after recreation the
     * fragment manager restores the page that was shown.
     */
    private var instanceState: Bundle? = null

    private lateinit var binding: ActivityMainBinding

    private lateinit var navView: NavigationView

    /**
     * These view models stay null until makeUI runs, and makeUI runs only when the database check
     * passed.
     */
    private var walletViewModel: WalletViewModel? = null
    private var historyWalletViewModel: HistoryWalletViewModel? = null
    private var statViewModel: StatViewModel? = null
    /**
     * Created in makeUI and refilled from walletsLiveData on every change; it stays null if makeUI
     * never ran, which is why the observer uses a safe call.
     */
    internal var adapter: WalletListAdapter? = null
    private lateinit var fragmentNavigator: FragmentNavigator
    private lateinit var actionBarManager: ActionBarManager
    /**
     * Matched in onRequestPermissionsResult, where a grant restarts the app and a denial shows the
     * settings snackbar.
     */
    private val REQUEST_WRITE_EXT_STORAGE_PERMISSION = 100
    /**
     * Sent with the notification permission request in checkNotificationsPermission.
     */
    private val REQUEST_POST_NOTIFICATIONS_PERMISSION = 101

    /**
     * Built on the first twoStageRate call and then reused, so the long dialog setup runs once per
     * activity instance.
     */
    private var twoStageRate: TwoStageRate? = null

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var drawerLayout: DrawerLayout
    /**
     * Snapshot of getSettingsHash taken just before the settings screen opens, then compared when
     * it returns.
     */
    private var oldSettings: String = ""
    /**
     * Taken from the application object, so the same client outlives this activity; it is assigned
     * at the start of onCreate, before any use of the !! operator.
     */
    private var billingClientLifecycle: BillingClientLifecycle? = null

    private lateinit var profilePreferences: ProfilePreferences
    private lateinit var profileViewModel: ProfileViewModel

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. The result code is ignored, so only a changed separator pair
     * matters. For example, a stored pair "," and "." gives ",."; if it was "defaultdefault" when
     * the screen opened, the values differ and the activity is recreated.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (getSettingsHash() != oldSettings) {
            recreate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("MainActivity", "onCreate")
        // Saved before super.onCreate so that makeUI, called further down, sees whether state was
        // restored.
        instanceState = savedInstanceState
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize profile ViewModel
        profileViewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
        // Acts on a profileId extra of the launching intent before the rest of the UI is built;
        // onNewIntent repeats this for later intents.
        handleProfileIntent(intent)

        fragmentNavigator = FragmentNavigator(supportFragmentManager)
        profilePreferences = ProfilePreferences(this)

        // Setup toolbar
        val toolbar = binding.appBar.toolbar
        setSupportActionBar(toolbar)
        // The manager receives this activity's lifecycleScope; setupActionBar is then given the
        // toolbar that was just installed as the support action bar.
        actionBarManager = ActionBarManager(supportActionBar, this, lifecycleScope)
        actionBarManager.setupActionBar(toolbar)

        binding.appBar.contentMain.navigation.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_UNLABELED

        billingClientLifecycle = (application as AppSpendControl).billingClientLifecycle
        // Lets the shared billing client follow this activity's lifecycle events; the !! relies on
        // the assignment on the line above.
        lifecycle.addObserver(billingClientLifecycle!!)
        // Each purchase update derives the full-version state again. A purchase counts only when
        // its state is PURCHASED and its first product id is in IN_APP_PRODUCTS. If several
        // purchases match, the last one in the list supplies the product and order id. A null list
        // or no match stores empty strings. Either way the drawer is refreshed. Example: a PENDING
        // purchase followed by a PURCHASED listed one stores the second one's ids.
        billingClientLifecycle!!.purchaseUpdateEvent.observe(this) { purchases: List<Purchase>? ->
            var hasPurchase = false
            var purchase: Purchase? = null
            if (purchases != null) {
                for (tmp: Purchase in purchases) {
                    Log.d(TAG, "onPurchasesUpdated >> purchase isAcknowledged - ${tmp.isAcknowledged}")
                    // Only products[0] is examined, so a purchase that carries several products is
                    // judged by its first one.
                    if (tmp.purchaseState == Purchase.PurchaseState.PURCHASED &&
                        BillingConstants.IN_APP_PRODUCTS.contains(tmp.products[0])) {
                        hasPurchase = true
                        purchase = tmp
                    }
                }
            }
            // hasPurchase and purchase are always set together; the null check is what lets the
            // compiler smart-cast the local var.
            if (hasPurchase && purchase != null) {
                (application as AppSpendControl).setFullVersion(purchase.products[0], purchase.orderId)
            } else {
                (application as AppSpendControl).setFullVersion("", "")
            }
            // This can only hide the purchase item once full version is on; nothing here shows it
            // again.
            updateAfterPurchase()
        }

        firebaseAnalytics = Firebase.analytics
        // Logs a parameterless "start" event on every onCreate, including the recreations that
        // follow theme, language and settings changes.
        firebaseAnalytics.logEvent("start", null)

        navView = binding.navView
        // The tutorial items are made visible only for this one package name or when the resource
        // language string is "ja"; otherwise they keep the visibility set in the menu resource.
        if (isC2Inc() || getString(R.string.lang) == "ja") {
            navView.menu.findItem(R.id.nav_tutorial)?.isVisible = true
            navView.menu.findItem(R.id.nav_tutorial_example)?.isVisible = true
        }

        // Checks the stored state at once, so the item is hidden before any purchase update
        // arrives.
        if ((application as AppSpendControl).isFullVersion) {
            navView.menu.findItem(R.id.nav_purchase)?.isVisible = false
        }

        // Language item shows an untranslated hint for non-English locales
        val languageItem = navView.menu.findItem(R.id.nav_language)
        val lang = getString(R.string.lang)
        val languageTitle = getString(R.string.language)
        if (lang != "en") {
            // BidiFormatter wraps the Latin hint so it keeps its own direction inside a
            // right-to-left title, such as the Arabic one.
            languageItem.title = languageTitle + " " + BidiFormatter.getInstance().unicodeWrap("(Language)")
        } else {
            languageItem.title = languageTitle
        }

        // Initialize DrawerLayout
        val drawerLayout = binding.drawerLayout
        // The field copy lets onNavigationItemSelected close the drawer; the back callback below
        // captures the local val instead.
        this.drawerLayout = drawerLayout
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState()

        // Initialize NavigationView
        val inflateHeaderView = navView.inflateHeaderView(R.layout.nav_header_main)
        val appName: TextView? = inflateHeaderView.findViewById(R.id.appName)
        if (appName != null) {
            try {
                // The lookup of this app's own package is wrapped because the API declares
                // NameNotFoundException; if it fails, only the stack trace is printed and the
                // header keeps its layout text.
                appName.text = this.getString(R.string.nav_header_subtitle,packageManager.getPackageInfo(packageName,
                    0).versionName)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        navView.setNavigationItemSelectedListener(this)

        // The reminder and backup alarms are set on every onCreate, recreations included.
        ReminderAlarm.set(this)
        BackupAlarm.set(this)

        // Subscribes under the key "MainActivity". Each time the event fires, the StatViewModel
        // scoped to this activity recalculates. makeUI's wallet observer emits this event on every
        // wallet list change, so statistics follow wallet edits.
        StatOutDateEvent.subscribe("MainActivity") { _ ->
            val statViewModel: StatViewModel = ViewModelProvider(this).get(
                StatViewModel::class.java)
            statViewModel.recalculateStat()
        }

        // checkDB may throw. When WRITE_EXTERNAL_STORAGE is missing, the throw is treated as a
        // storage access problem and permission is requested; otherwise it is rethrown.
        try {
            (application as AppSpendControl).checkDB()
            if ((application as AppSpendControl).isDbValid) {
                makeUI()
            } else {
                Log.d(TAG, "DB not valid")
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.info_title)
                builder.setMessage(R.string.info_invalid_db)
                // OK deletes the database file at the factory path and restarts, so the next
                // launch runs without the old file.
                builder.setPositiveButton(R.string.ok) { _, _ ->
                    File(AppDatabase.Factory.getDatabasePath(this)).delete()
                    restartApp()
                }
                builder.show()
            }
        } catch (e: Throwable) {
            if (!hasPermissions()) {
                requestPermissionWithRationale()
            } else {
                // Wrapping keeps the original throwable as the cause, so it appears in the crash
                // trace.
                throw Throwable(e)
            }
        }

        // Handle back press via dispatcher
        onBackPressedDispatcher.addCallback(this, true) {
            // Back first closes an open drawer; otherwise it ends the whole process with
            // exitProcess(0) rather than only finishing this activity.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                exitProcess(0)
            }
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, including the one in restartApp, see this newest
        // intent.
        setIntent(intent)
        handleProfileIntent(intent)
    }

    private fun handleProfileIntent(intent: Intent?) {
        // -1 means "no profile": a missing extra and a null intent both map to it, so only an
        // explicit non-negative-one id switches the profile.
        val newProfileId = intent?.getIntExtra("profileId", -1) ?: -1
        if (newProfileId != -1) {
            profileViewModel.switchProfile(newProfileId)
        }
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE; the catch in onCreate uses this to choose between asking
     * for permission and rethrowing.
     */
    private fun hasPermissions(): Boolean {
        val res = ContextCompat.checkSelfPermission(applicationContext, WRITE_EXTERNAL_STORAGE)
        return res == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE under REQUEST_WRITE_EXT_STORAGE_PERMISSION; the answer
     * arrives in onRequestPermissionsResult.
     */
    private fun requestReadExtStorage() {
        ActivityCompat.requestPermissions(this, arrayOf(WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_EXT_STORAGE_PERMISSION)
    }

    private fun requestPermissionWithRationale() {
        // The rationale flag is true after an earlier denial. In that case an indefinite snackbar
        // explains first, and the request goes out only when OK is tapped; otherwise the request
        // is made directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            val snackbar = Snackbar.make(binding.drawerLayout, getString(R.string.confirmation_permission), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.ok)) {
                    requestReadExtStorage()
                }
            val view = snackbar.view
            val snackTextView = view.findViewById<TextView>(R.id.snackbar_text)
            // Raised so that a long explanation shows in full, up to five lines.
            snackTextView.maxLines = 5
            snackbar.show()
        } else {
            requestReadExtStorage()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only single-permission answers are read; an empty result array, as from a cancelled
        // request, is ignored.
        if (grantResults.size == 1) {
            val granted = PackageManager.PERMISSION_GRANTED == grantResults[0]
            if (requestCode == REQUEST_WRITE_EXT_STORAGE_PERMISSION) {
                if (granted) {
                    // A grant restarts the app, so onCreate runs checkDB again with storage
                    // access.
                    restartApp()
                } else {
                    showNoStoragePermissionSnackbar()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun showNoStoragePermissionSnackbar() {
        // The action opens this app's system settings page, and a toast tells the user what to
        // grant there.
        Snackbar.make(binding.drawerLayout, getString(R.string.confirmation_permission), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.settings)) {
            openApplicationSettings()
            Toast.makeText(applicationContext,
                getString(R.string.grant_access),
                Toast.LENGTH_SHORT).show()
        }.show()
    }

    private fun openApplicationSettings() {
        // The "package:" URI selects this app's details page in system settings.
        val appSettingsIntent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName")
        )
        startActivity(appSettingsIntent)
    }

    private fun makeUI() {
        statViewModel = ViewModelProvider(this)[StatViewModel::class.java]
        // The current profile's payday is handed to the statistics before anything observes them.
        statViewModel!!.datePayday = profilePreferences.getPayday()
        adapter = WalletListAdapter(this)
        // Returning true marks the tapped item as selected; any other id returns false and leaves
        // the selection unchanged. showWalletsPage also comes through here, because setting
        // selectedItemId fires this listener.
        binding.appBar.contentMain.navigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    fragmentNavigator.showHome()
                    true
                }
                R.id.navigation_history -> {
                    fragmentNavigator.showHistory()
                    true
                }

                R.id.navigation_wallets -> {
                    fragmentNavigator.showWallets()
                    true
                }

                else -> false
            }
        }

        historyWalletViewModel = ViewModelProvider(this).get(HistoryWalletViewModel::class.java)
        // Clearing old history and statistics is best effort: a failure is only logged and the UI
        // build continues, but an exception in the first call skips the other two.
        try {
            historyWalletViewModel!!.clearOldHistory()
            ViewModelProvider(this).get(StatViewModel::class.java).clearOldStat()
            ViewModelProvider(this).get(HistoryTransferViewModel::class.java).clearOldHistory()
        } catch (e: Exception) {
            Log.e(TAG, "clearOldHistory", e)
        }

        walletViewModel = ViewModelProvider(this).get(WalletViewModel::class.java)
        // Each new wallet list refreshes the adapter and emits StatOutDateEvent, which the
        // subscription from onCreate turns into recalculateStat.
        walletViewModel!!.walletsLiveData.observe(this) { walletItems ->
            adapter?.setWallets(walletItems)
            StatOutDateEvent().emit()
        }

        // On any announced wallet change, stores today's date as the last update; the comparison
        // avoids writing again on the same day.
        WalletUpdatedEvent.subscribe("MainActivity") {
            val lastUpdateDate = profilePreferences.getLastUpdate()
            val today = DateRoutines.getDate()
            if (lastUpdateDate != today) {
                profilePreferences.setLastUpdate(today)
            }
        }

        if (instanceState == null) {
            fragmentNavigator.showHome() // initial fragment
        }

        // Runs last, and only on the valid-database path, because makeUI is not called otherwise.
        checkNotificationsPermission()
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the purchase screen hides the purchase item
        // even if no purchase update event has arrived.
        updateAfterPurchase()
    }

    private fun updateAfterPurchase() {
        if ((application as AppSpendControl).isFullVersion) {
            navView.menu.findItem(R.id.nav_purchase)?.isVisible = false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        // Returning true makes the inflated options menu visible.
        return true
    }

    /**
     * Every item closes the drawer afterwards, and returning false means none of the items is
     * shown as checked.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            R.id.nav_purchase -> {
                val intent = Intent(this, PurchaseActivity::class.java)
                startActivity(intent)
            }

            R.id.nav_about -> {
                showHelpPage()
            }

            R.id.nav_rate -> {
                showRateUs(true)
            }

            R.id.nav_mail -> {
                mailToMe()
            }

            R.id.nav_settings -> {
                // The snapshot must be taken before launch so settingsLauncher has something to
                // compare against.
                oldSettings = getSettingsHash()
                settingsLauncher.launch(Intent(this, SettingsActivity::class.java))
            }

            R.id.nav_language -> {
                languageSelection()
            }

            R.id.nav_tutorial -> {
                val intent = Intent(this, TutorialHowToUseActivity::class.java)
                startActivity(intent)
            }

            R.id.nav_tutorial_example -> {
                val intent = Intent(this, TutorialExampleUsingActivity::class.java)
                startActivity(intent)
            }

            R.id.nav_theme -> {
                themeSelection()
            }

            // Gives the drawer a way to consume the fixed in-app products; whether the item is
            // visible is set in the menu resource.
            R.id.consume_purchases -> {
                consumePurchases()
            }
        }
        drawerLayout.closeDrawer(GravityCompat.START)
        return false
    }

    fun showHelpPage() {
        val helpIntent = Intent(this, AboutActivity::class.java)
        startActivity(helpIntent)
    }

    fun showWalletsPage() {
        // Setting selectedItemId fires the bottom-bar listener from makeUI, which shows the
        // wallets page and highlights its tab; before makeUI runs, no listener is set and only the
        // highlight changes.
        binding.appBar.contentMain.navigation.selectedItemId = R.id.navigation_wallets
    }

    fun showRateUs(forced: Boolean) {
        // The rating flow is never offered under that one package name; the drawer passes forced
        // as true.
        if (!isC2Inc()) {
            twoStageRate(forced)
        }
    }

    private fun restartApp() {
        // Reuses the current intent with CLEAR_TASK and NEW_TASK so the new start replaces the
        // whole task, then kills this process so all in-memory state, including the database
        // handle, is rebuilt. The intent keeps any profileId extra, which handleProfileIntent acts
        // on again.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        exitProcess(0)
    }

    private fun twoStageRate(forced: Boolean) {
        if (twoStageRate == null) {
            // setInstallDays(10) and setLaunchTimes(50) are passed as settings. A forced call goes
            // to showRatePromptDialog and an unforced one to showIfMeetsConditions. Only the
            // feedback dialog is configured as non-dismissible.
            twoStageRate = TwoStageRate.with(this)
            twoStageRate
                ?.setInstallDays(10)
                ?.setLaunchTimes(50)
                ?.setRatePromptTitle(getString(R.string.dialog_ratePromptTitle))
                ?.setRatePromptLaterText(getString(R.string.dialog_ratePromptLaterText))
                ?.setRatePromptNeverText(getString(R.string.dialog_ratePromptNeverText))
                ?.setRatePromptDismissible(true)
                ?.setConfirmRateDialogTitle(getString(R.string.dialog_confirmRateTitle))
                ?.setConfirmRateDialogDescription(getString(R.string.dialog_confirmRateText))
                ?.setConfirmRateDialogPositiveText(getString(R.string.dialog_confirmRatePositiveText))
                ?.setConfirmRateDialogNegativeText(getString(R.string.dialog_confirmRateNegativeText))
                ?.setConfirmRateDialogDismissible(true)
                ?.setFeedbackDialogTitle(getString(R.string.dialog_feedbackPromptTitle))
                ?.setFeedbackDialogDescription(getString(R.string.dialog_feedbackPromptText))
                ?.setFeedbackDialogPositiveText(getString(R.string.dialog_feedbackPromptPositiveText))
                ?.setFeedbackDialogNegativeText(getString(R.string.dialog_feedbackPromptNegativeText))
                ?.setFeedbackDialogDismissible(false)
            // Shows a long toast once the rating helper reports that feedback was received.
            twoStageRate?.setFeedbackReceivedListener {
                Toast.makeText(this, getString(R.string.dialog_feedbackDone), Toast.LENGTH_LONG).show()
            }
        }
        if (forced)
            twoStageRate?.showRatePromptDialog()
        else
            twoStageRate?.showIfMeetsConditions()
    }

    private fun languageSelection() {
        val alertDialog: AlertDialog
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.select_language)

        // The codes are resource qualifiers passed to setLanguage. The last entry, with an empty
        // code, is not a language; choosing it opens the request-a-language message. English and
        // that last entry use the shorter constructor, without an English name.
        val languages = arrayOf(
                Language("ar", R.drawable.ic_arabic, R.string.arabic,"Arabic"),
                Language("bn", R.drawable.flag_bangladesh, R.string.bangla, "Bengali"),
                Language("ca", R.drawable.flag_catalan, R.string.catalan, "Catalan"),
                Language("zh", R.drawable.flag_china, R.string.chinese_simplified, "Simplified Chinese"),
                Language("zh-rTW", R.drawable.flag_taiwan, R.string.chinese_traditional, "Traditional Chinese"),
                Language("cs", R.drawable.flag_czech, R.string.czech, "Czech"),
                Language("nl", R.drawable.flag_netherlands, R.string.dutch, "Dutch"),
                Language("en", R.drawable.flag_united_kingdom, R.string.english),
                Language("fr", R.drawable.flag_france, R.string.french, "French"),
                Language("gl", R.drawable.flag_galicia, R.string.galician, "Galician"),
                Language("de", R.drawable.flag_germany, R.string.german, "German"),
                Language("ka", R.drawable.flag_georgia, R.string.georgian, "Georgian language"),
                Language("el", R.drawable.flag_greece, R.string.greek, "Greek"),
                Language("hi", R.drawable.flag_india, R.string.hindi, "Hindi"),
                Language("hu", R.drawable.flag_hungary, R.string.hungarian, "Hungarian"),
                Language("in", R.drawable.flag_indonesia, R.string.indonesia, "Indonesian"),
                Language("it", R.drawable.flag_italy, R.string.italy, "Italian"),
                Language("ja", R.drawable.flag_japan, R.string.japanese, "Japanese"),
                Language("kk", R.drawable.flag_kazakhstan, R.string.kazakh, "Kazakh language"),
                Language("ko", R.drawable.flag_south_korea, R.string.korean, "Korean"),
                Language("fa", R.drawable.flag_iran, R.string.persian, "Persian"),
                Language("pl", R.drawable.flag_poland, R.string.polish, "Polish"),
                Language("pt-rBR", R.drawable.flag_brazil, R.string.brazilian_portuguese, "Portuguese Brazilian"),
                Language("ru", R.drawable.flag_russia, R.string.russian, "Russian"),
                Language("es", R.drawable.flag_spain, R.string.spanish, "Spanish"),
                Language("ta", R.drawable.flag_india, R.string.tamil, "Tamil language"),
                Language("te", R.drawable.flag_india, R.string.telugu, "Telugu"),
                Language("th", R.drawable.flag_thailand, R.string.thai, "Thai language"),
                Language("tr", R.drawable.flag_turkey, R.string.turkish, "Turkish"),
                Language("uk", R.drawable.flag_ukraine, R.string.ukrainian, "Ukrainian"),
                Language("vi", R.drawable.flag_vietnam, R.string.vietnamese, "Vietnamese"),
                Language("", R.drawable.flag_united_nations, R.string.another_language)
        )

        // Preselects the entry whose code equals the current resource language; for example, "ja"
        // gives index 17. indexOfFirst returns -1 when nothing matches, and then no row is
        // checked. The click listener overwrites the var, so OK applies the row tapped last.
        var checkedPosition = languages.indexOfFirst { it.code == getString(R.string.lang) }

        builder.setSingleChoiceItems(LanguagesArrayAdapter(
                this, languages), checkedPosition) { _, which -> checkedPosition = which }

        builder.setPositiveButton(R.string.ok) { _, _ ->
            if (languages[checkedPosition].code != "") {
                // Reset custom separators to defaults
                val preferences = PreferenceManager.getDefaultSharedPreferences(
                        this)
                val editor = preferences.edit()
                // Storing null removes the key, so getSettingsHash and other readers fall back to
                // their default thousands separator.
                editor.putString("thousandsSeparator", null)
                editor.apply()

                setLanguage(languages[checkedPosition].code)
                // recreate reloads this activity so the chosen language applies to its views.
                recreate()
            } else {
                showNewLanguageMessage()
            }
        }

        builder.setNegativeButton(R.string.Cancel, null)
        alertDialog = builder.create()
        alertDialog.show()
    }

    private fun showNewLanguageMessage() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.title_language_need)
        builder.setMessage(R.string.text_language_need)
        // The mail button reuses mailToMe, so the request carries the same device details.
        builder.setPositiveButton(R.string.mail) { _, _ -> mailToMe() }
        builder.setNegativeButton(R.string.Cancel, null)
        builder.show()
    }

    private fun mailToMe() {
        val subject = getString(R.string.app_name)
        val info = getDebugInfo()
        val intent = Intent(Intent.ACTION_SENDTO) // it's not ACTION_SEND
        // A "mailto:" URI with ACTION_SENDTO limits the chooser to mail apps; the recipient goes
        // in EXTRA_EMAIL.
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, info)
        startActivity(Intent.createChooser(intent, getString(R.string.mail_choose)))
    }

    /**
     * Builds one "label: value" line per device property, each preceded by a newline, and ends
     * with a blank line. A null versionName appears as "unknown"; the AppVer line is left out only
     * when the lookup throws and version stays "".
     */
    private fun getDebugInfo(): String {
        var result = ""
        var version: String? = ""
        try {
            version = packageManager.getPackageInfo(packageName, 0).versionName
            if (version == null) version = "unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        result += "\ndevice: " + Build.DEVICE
        result += "\nmodel: " + Build.MODEL
        result += "\nSDK: " + Build.VERSION.SDK_INT
        result += "\nOSVer: " + Build.VERSION.RELEASE
        if (version != "") result += "\nAppVer: $version"
        result += "\n\n"
        return result
    }

    private fun themeSelection() {
        var alertDialog: AlertDialog? = null
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.switch_theme)
        val themes = arrayOf(getString(R.string.theme_light), getString(R.string.theme_dark),
                getString(R.string.theme_black))
        // Index 0, light, is the default for any stored theme other than dark or black.
        var selectedTheme = 0
        val theme = currentTheme
        if (theme == "dark") {
            selectedTheme = 1
        } else if (theme == "black") {
            selectedTheme = 2
        }
        // Tapping a row applies the theme at once and dismisses the dialog. alertDialog is already
        // assigned by create() before show, so it is set whenever a click can happen.
        builder.setSingleChoiceItems(themes, selectedTheme, DialogInterface.OnClickListener { _, which ->
            when (which) {
                0 -> {
                    setAppTheme("light")
                    alertDialog?.dismiss()
                }
                1 -> {
                    setAppTheme("dark")
                    alertDialog?.dismiss()
                }
                2 -> {
                    setAppTheme("black")
                    alertDialog?.dismiss()
                }
            }
        })
        builder.setNegativeButton(R.string.Cancel, null)
        alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Any value other than dark or black is stored as light; recreate then rebuilds the activity
     * with the stored theme.
     */
    private fun setAppTheme(selectedTheme: String) {
        var value = "light"
        if (selectedTheme == "dark") value = "dark"
        else if (selectedTheme == "black") value = "black"

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = preferences.edit()
        editor.putString("theme", value)
        editor.apply()
        recreate()
    }

    /**
     * Concatenates the two separator preferences, reading a missing key as "default"; for example,
     * "," and "." give ",.". The !! holds because a non-null default is supplied.
     */
    private fun getSettingsHash(): String {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        val thousandsSeparator = sharedPref.getString("thousandsSeparator", "default")!!
        val decimalSeparator = sharedPref.getString("decimalSeparator", "default")!!
        return thousandsSeparator + decimalSeparator
    }

    /**
     * Compares against one fixed package name; the result decides tutorial visibility and
     * suppresses the rate prompt.
     */
    private fun isC2Inc(): Boolean {
        return this.packageName == "com.lorrivia.n.c2inc.spendcontrol.premium"
    }

    /**
     * Consumes three fixed product ids, one after another, through the shared billing client; the
     * only caller is the consume_purchases drawer item.
     */
    private fun consumePurchases() {
        Log.d(TAG, "consumePurchases")
        billingClientLifecycle!!.consumeInappPurchase(this, "full_version")
        billingClientLifecycle!!.consumeInappPurchase(this, "full_version2")
        billingClientLifecycle!!.consumeInappPurchase(this, "full_version3")
    }

    /**
     * Closes the database before zipping dbPath into the chosen document, then restarts so it is
     * reopened. A null uri does nothing and leaves the database open. If openOutputStream returns
     * null, nothing is written but the app still restarts.
     */
    fun exportZipDatabase(userChosenUri: Uri?) {
        if (userChosenUri != null) {
            try {
                AppDatabase.Factory.closeDatabase()
                val dbPath = (applicationContext as AppSpendControl).dbPath
                contentResolver.openOutputStream(userChosenUri)?.let { outputStream ->
                    Routines.zipDirContentToOutputStream(dbPath, outputStream)
                    outputStream.close()
                }
            } catch (e: Throwable) {
                val error = e.message ?: "Export error"
                Log.e(TAG, error)
                // The user learns of the failure before the restart, which reopens the closed database.
                AlertDialog.Builder(this)
                    .setTitle(R.string.info_title)
                    .setMessage(R.string.export_failed)
                    .setPositiveButton(R.string.ok, null)
                    .setOnDismissListener { restartApp() }
                    .show()
                return
            }
            restartApp()
        }
    }

    fun sendDatabase() {
        try {
            val dbPath = (applicationContext as AppSpendControl).dbPath
            // Puts a sibling folder beside the database directory, for example "dir/db/" becomes
            // "dir/db-tmp/"; removeSuffix keeps the result the same with or without a trailing
            // slash.
            val dbTempPath = "${dbPath.removeSuffix("/")}-tmp/"
            Routines.makeFolder(dbTempPath)
            val archiveName = Routines.getBackupName()
            val zipFilePath = "$dbTempPath$archiveName"
            Routines.zipDirContent(dbPath, zipFilePath)
            // The authority "<package>.provider" has to match a FileProvider declared for the app;
            // otherwise getUriForFile throws and the catch shows the message in a toast.
            val uri = FileProvider.getUriForFile(this, "${applicationContext.packageName}.provider", File(zipFilePath))
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "application/octet-stream"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, archiveName)
                putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name))
            }
            // Grants the receiving app read access to the content URI of the archive.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // When no app can take the share, nothing is started and no message is shown.
            if (shareIntent.resolveActivity(packageManager) != null)
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
        } catch (e: Throwable) {
            val error = e.message ?: "Error of sending"
            Log.e(TAG, error)
            Toast.makeText(this, error, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Reads the chosen file into the temp folder: a zip archive is unpacked there, and anything
     * else is copied as the database file itself. The zip check reads from one stream, so a fresh
     * stream is opened for the real copy. With a null uri nothing is copied, and the check below
     * looks at whatever the temp folder already holds.
     */
    fun importDatabase(userChosenUri: Uri?) {
        val dbPath = (applicationContext as AppSpendControl).dbPath
        val dbTempPath = "${dbPath.removeSuffix("/")}-tmp/"
        val importedDatabase = dbTempPath + (applicationContext as AppSpendControl).dbName
        Routines.makeFolder(dbTempPath)
        if (userChosenUri != null) {
            if (Routines.isZipArchive(contentResolver.openInputStream(userChosenUri)!!)) {
                Routines.unzip(contentResolver.openInputStream(userChosenUri)!!, dbTempPath)
            } else {
                Routines.copyStreamToFile(contentResolver.openInputStream(userChosenUri)!!, importedDatabase)
            }
        }
        // isDbValid takes a missing file as valid, so a backup without the database must be refused here.
        if (File(importedDatabase).exists() && AppDatabase.Factory.isDbValid(importedDatabase)) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.confirmation_title)
            builder.setMessage(R.string.confirmation_restore)
            // Yes closes the database, moves the temp folder's content over dbPath through
            // replaceDatabase, and restarts; No leaves the temp folder as it is.
            builder.setPositiveButton(R.string.Yes) { _, _ ->
                AppDatabase.Factory.closeDatabase()
                Routines.replaceDatabase(dbTempPath, dbPath)
                restartApp()
            }
            builder.setNegativeButton(R.string.No, null)
            builder.show()
            vibration()
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.info_title)
            builder.setMessage(R.string.invalid_restore_file)
            builder.setNegativeButton(R.string.ok, null)
            builder.show()
            // A rejected import removes the temp folder and everything unpacked into it.
            File(dbTempPath).deleteRecursively()
        }
    }

    private fun checkNotificationsPermission() {
        // The runtime notification permission exists only from Android 13 (TIRAMISU) on. Without a
        // due rationale (a first ask, or a permanent denial) the request is made directly. After a
        // denial where a rationale is due, the snackbar appears only while reminders are enabled,
        // and the preference defaults to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, POST_NOTIFICATIONS)) {
                    ActivityCompat.requestPermissions(this, arrayOf(POST_NOTIFICATIONS), REQUEST_POST_NOTIFICATIONS_PERMISSION)
                } else {
                    val preferences = PreferenceManager.getDefaultSharedPreferences(this)
                    if (preferences.getBoolean("reminderEnabled", true)) {
                        showNoNotificationPermissionSnackbar()
                    }
                }
            }
        }
    }

    private fun showNoNotificationPermissionSnackbar() {
        // Unlike the storage snackbar, this one is LENGTH_LONG and goes away by itself; its action
        // opens the app's settings page.
        val snackbar = Snackbar.make(binding.drawerLayout, getString(R.string.need_notifications_permission), Snackbar.LENGTH_LONG)
        snackbar.setAction(getString(R.string.settings)) {
            openApplicationSettings()
        }
        val view = snackbar.view
        val snackTextView = view.findViewById<TextView>(R.id.snackbar_text)
        snackTextView.maxLines = 5
        snackbar.show()
    }

}
