package lorsalio.spendcontrol

import android.app.Activity
import android.os.Looper
import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.db.Wallet
import lorsalio.spendcontrol.profile.ProfileRepository
import lorsalio.spendcontrol.billing.BillingClientLifecycle
import lorsalio.spendcontrol.db.WalletRepository
import lorsalio.spendcontrol.events.DataUpdateEvent
import lorsalio.spendcontrol.events.FormatChangeEvent
import lorsalio.spendcontrol.events.StatOutDateEvent
import lorsalio.spendcontrol.events.WalletUpdatedEvent
import lorsalio.spendcontrol.events.WidgetUpdateEvent
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

val app: AppSpendControl get() = RuntimeEnvironment.getApplication() as AppSpendControl

/**
 * Runs the main looper until the condition holds (background work posts its results to it). The
 * first use of a screen in a test run is slow, as Robolectric instruments its classes then.
 */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 60_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

/**
 * The first value the LiveData delivers to an observer that satisfies the predicate.
 */
fun <T> LiveData<T>.await(predicate: (T) -> Boolean = { true }): T {
    var result: T? = null
    val observer = Observer<T> { if (it != null && predicate(it)) result = it }
    observeForever(observer)
    try {
        waitFor { result != null }
    } finally {
        removeObserver(observer)
    }
    return result!!
}

/** How many observers the LiveData holds, active or not. */
val LiveData<*>.observerCount: Int
    get() = (LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(this) as SafeIterableMap<*, *>).size()

/** Room refuses queries on the main thread, where Robolectric runs the tests. */
fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

/** A wallet stored once the app has made its first profile, as a user's wallets are. */
fun seedWallet(name: String, value: Long, accumulation: Long = 0, profileId: Int = 1): Wallet {
    waitFor { !ProfileRepository.getInstance(app).profilesLiveData.value.isNullOrEmpty() }
    val wallet = Wallet().apply { this.profileId = profileId; this.name = name; this.value = value; this.accumulation = accumulation }
    wallet.id = io { AppDatabase.getDatabase(app).walletDao().insert(wallet) }.toInt()
    return wallet
}

/** The launcher activity with its first page, once the current profile is loaded. */
fun startMain(): ActivityController<MainActivity> {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    shadowOf(controller.get()).clearNextStartedActivities() // the notification permission request
    waitFor { ProfileRepository.getInstance(app).currentProfileId != -1 }
    return controller
}

/**
 * Robolectric gives each test a new Application but keeps the app's singletons: they are let go
 * after each test, with the event subscriptions.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun releaseSingletons() {
        AppDatabase.closeDatabase()
        for (singleton in listOf(ProfileRepository::class.java, WalletRepository::class.java, BillingClientLifecycle::class.java)) {
            singleton.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // AndroidX keeps the first Application in its AndroidViewModel factory
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        listOf(StatOutDateEvent, DataUpdateEvent, WalletUpdatedEvent, FormatChangeEvent, WidgetUpdateEvent).forEach { it.handlers.clear() }
        Locale.setDefault(Locale.US)
    }
}

/** Presses a button of the dialog shown last, a platform or an AppCompat one. */
fun clickDialogButton(which: Int) {
    when (val dialog = ShadowDialog.getLatestDialog()) {
        is androidx.appcompat.app.AlertDialog -> dialog.getButton(which).performClick()
        is android.app.AlertDialog -> dialog.getButton(which).performClick()
        else -> error("no alert dialog: $dialog")
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Builds the activity that this one last started for a result, lets [use] work in it, and hands
 * its result back.
 */
inline fun <reified T : Activity> Activity.answer(use: (T) -> Unit): T {
    val started = shadowOf(this).nextStartedActivityForResult
    val activity = Robolectric.buildActivity(T::class.java, started.intent).setup().get()
    use(activity)
    shadowOf(this).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}
