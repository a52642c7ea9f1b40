/*
 * Runs a block once, on the first global layout pass after which the view has a width and height
 * above zero. It then removes its own listener so the block does not run again.
 */
package lorsalio.spendcontrol.utils

import android.view.View
import android.view.ViewTreeObserver

fun <T : View> T.afterMeasured(f: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes where the view is still zero-sized are ignored, and the listener stays
            // attached.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}
