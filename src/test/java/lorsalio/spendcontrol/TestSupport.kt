package lorsalio.spendcontrol

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app: AppSpendControl get() = RuntimeEnvironment.getApplication() as AppSpendControl

/**
 * Runs the main looper until the condition holds (background work posts its results to it).
 */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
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
