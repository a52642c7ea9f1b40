package lorsalio.spendcontrol.di

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.preference.PreferenceManager

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.billing.BillingClientLifecycle
import lorsalio.spendcontrol.billing.BillingConstants
import lorsalio.spendcontrol.billing.Entitlement
import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.db.DatabaseMigrator
import lorsalio.spendcontrol.db.DatabaseState
import lorsalio.spendcontrol.db.HistoryTransferRepository
import lorsalio.spendcontrol.db.HistoryTransferViewModel
import lorsalio.spendcontrol.db.HistoryWalletRepository
import lorsalio.spendcontrol.db.HistoryWalletViewModel
import lorsalio.spendcontrol.db.StatCountersCalculator
import lorsalio.spendcontrol.db.StatRecalculator
import lorsalio.spendcontrol.db.StatRepository
import lorsalio.spendcontrol.db.StatViewModel
import lorsalio.spendcontrol.db.WalletRepository
import lorsalio.spendcontrol.db.WalletViewModel
import lorsalio.spendcontrol.domain.usecase.ApplyTransfer
import lorsalio.spendcontrol.domain.usecase.BuildStatChartSeries
import lorsalio.spendcontrol.domain.usecase.DecideDrawerMenu
import lorsalio.spendcontrol.domain.usecase.DecideHomeChartState
import lorsalio.spendcontrol.domain.usecase.DecideNotificationPrompt
import lorsalio.spendcontrol.domain.usecase.DescribeLimitChange
import lorsalio.spendcontrol.domain.usecase.DescribeSavings
import lorsalio.spendcontrol.domain.usecase.FormatSettingsFingerprint
import lorsalio.spendcontrol.domain.usecase.HasUnsavedWalletChanges
import lorsalio.spendcontrol.domain.usecase.PreviewTransfer
import lorsalio.spendcontrol.domain.usecase.ResolveFullVersionPurchase
import lorsalio.spendcontrol.domain.usecase.ShouldRecalculateToday
import lorsalio.spendcontrol.domain.usecase.SummariseBalance
import lorsalio.spendcontrol.domain.usecase.ValidateTransfer
import lorsalio.spendcontrol.domain.usecase.ValidateWallet
import lorsalio.spendcontrol.domain.usecase.WalletBalance
import lorsalio.spendcontrol.profile.ProfilePreferences
import lorsalio.spendcontrol.profile.ProfileRepository
import lorsalio.spendcontrol.profile.ProfileStorage
import lorsalio.spendcontrol.profile.ProfileViewModel
import lorsalio.spendcontrol.utils.CurrencyFormatter

/**
 * Application-level composition root — builds and wires the process-lifetime dependencies as plain
 * `lazy`-delegated singletons instead of a DI framework.
 *
 * [init] must be called with the [Application] before anything in the graph is read; [app] throws otherwise.
 * [database] runs [migrateIfNeeded] first and refuses to open when the legacy database could not be read.
 */
object AppGraph {
    // The folder holding the legacy external database file.
    private const val LEGACY_DB_DIR = "databases/"

    private var application: Application? = null

    // Makes [warmUp] run only once per process.
    private var warmedUp = false

    /**
     * Checked on every read, so any lazy touched before init throws here instead of caching a null
     * context.
     */
    private val app: Application
        get() = checkNotNull(application) {
            "AppGraph accessed before AppSpendControl.onCreate()/init() — the graph is only available " +
                "from the Android edge, which runs after Application.onCreate."
        }

    private val appContext: Context get() = app.applicationContext

    private val database: AppDatabase by lazy {
        // Runs the migration before the first open. If this check or the open throws, the lazy
        // stays uninitialised and the next read runs this block again.
        check(migrateIfNeeded() != DatabaseState.UNAVAILABLE) {
            "the database was asked for while the legacy one could not be read"
        }
        AppDatabase.Factory.getDatabase(appContext)
    }

    val billingClientLifecycle: BillingClientLifecycle by lazy { BillingClientLifecycle.getInstance(app) }

    val entitlement: Entitlement by lazy { Entitlement(appContext) }

    val profileRepository: ProfileRepository by lazy {
        // The default name is read from resources only when the lambda is called, so it follows
        // the locale at that moment.
        ProfileRepository(database, ProfileStorage(appContext)) { appContext.getString(R.string.default_profile_name) }
    }

    val historyWalletRepository by lazy { HistoryWalletRepository(database.historyWalletDao()) }

    val historyTransferRepository by lazy { HistoryTransferRepository(database.historyTransferDao()) }

    val walletRepository by lazy {
        WalletRepository(database.walletDao(), historyWalletRepository, historyTransferRepository, profileRepository)
    }

    // Process-scoped coroutine scope, so work started here outlives any single screen. SupervisorJob keeps one
    // failing child from cancelling the others.
    val appScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate) }

    val statRepository by lazy { StatRepository(database, CurrencyFormatter(appContext)) }

    /**
     * Payday and stat updates go through lambdas, so profilePreferences and statRepository are
     * resolved at first call, not while this is being built.
     */
    val statRecalculator: StatRecalculator by lazy {
        StatRecalculator(
            snapshots = walletRepository.snapshots,
            getPayday = { profilePreferences.getPayday(it.toInt()) },
            updateStat = { statRepository.updateStat(it) },
            compute = StatCountersCalculator(),
            scope = appScope,
        )
    }

    // Stateless use cases, held once per process.
    val summariseBalance by lazy { SummariseBalance() }
    val buildStatChartSeries by lazy { BuildStatChartSeries() }
    val describeLimitChange by lazy { DescribeLimitChange() }
    val decideHomeChartState by lazy { DecideHomeChartState() }
    val shouldRecalculateToday by lazy { ShouldRecalculateToday() }
    val decideDrawerMenu by lazy { DecideDrawerMenu() }
    val walletBalance by lazy { WalletBalance() }
    val applyTransfer by lazy { ApplyTransfer() }
    val previewTransfer by lazy { PreviewTransfer() }
    // Upper bound on amounts passed to the validators.
    val validateTransfer by lazy { ValidateTransfer(CurrencyFormatter.MAX_MONEY) }
    val describeSavings by lazy { DescribeSavings() }
    val hasUnsavedWalletChanges by lazy { HasUnsavedWalletChanges() }
    /**
     * Same bound as validateTransfer, so a transfer and a wallet accept the same largest amount.
     */
    val validateWallet by lazy { ValidateWallet(maxAmount = CurrencyFormatter.MAX_MONEY) }
    val decideNotificationPrompt by lazy { DecideNotificationPrompt() }
    val formatSettingsFingerprint by lazy { FormatSettingsFingerprint() }
    /**
     * toSet drops any duplicate product ids.
     */
    val resolveFullVersionPurchase by lazy { ResolveFullVersionPurchase(BillingConstants.IN_APP_PRODUCTS.toSet()) }

    val profilePreferences: ProfilePreferences by lazy {
        ProfilePreferences(PreferenceManager.getDefaultSharedPreferences(appContext), profileRepository)
    }

    // Factory for the ViewModels that are shared across screens.
    val viewModelFactory: ViewModelProvider.Factory by lazy {
        val builder = InitializerViewModelFactoryBuilder()
        // Each initializer builds a new ViewModel, while the repositories it receives are the
        // shared process-wide instances.
        builder.addInitializer(ProfileViewModel::class) { ProfileViewModel(profileRepository) }
        builder.addInitializer(WalletViewModel::class) { WalletViewModel(walletRepository, profileRepository) }
        builder.addInitializer(HistoryWalletViewModel::class) { HistoryWalletViewModel(historyWalletRepository) }
        builder.addInitializer(HistoryTransferViewModel::class) {
            HistoryTransferViewModel(historyTransferRepository, profileRepository)
        }
        builder.addInitializer(StatViewModel::class) {
            StatViewModel(statRepository, walletRepository, profileRepository, statRecalculator, summariseBalance)
        }
        builder.build()
    }

    fun init(application: Application) {
        // Calling this again replaces the Application, but dependencies already built keep the
        // context they captured.
        this.application = application
    }

    /**
     * Loads the current profile and starts the stat recalculator. Runs only once per process.
     */
    fun warmUp() {
        // The flag is set before the work, so if loading the profile throws, later calls still
        // return here and do not retry.
        if (warmedUp) return
        warmedUp = true
        profileRepository.loadCurrentProfile()
        // Reading the property builds the recalculator, which in turn builds walletRepository,
        // statRepository and the database.
        statRecalculator // lazy warm-up: reading the property starts the recalculator
    }

    /**
     * Moves the legacy external database into place when needed. The decision and steps are in [DatabaseMigrator];
     * this only wires the Android paths. Synchronized, so concurrent callers run it one at a time.
     */
    @Synchronized
    fun migrateIfNeeded(): DatabaseState {
        // getExternalFilesDir returns null when external storage is unavailable; the migrator then
        // gets no legacy file.
        val legacyDbFile = appContext.getExternalFilesDir(LEGACY_DB_DIR)?.let { File(it, "SpendControl.db") }
        return DatabaseMigrator(
            newDbFile = AppDatabase.Factory.databaseFile(appContext),
            oldDbFile = legacyDbFile,
            isDbValid = { AppDatabase.Factory.isDbValid(it) },
        ).ensureDatabase()
    }
}
