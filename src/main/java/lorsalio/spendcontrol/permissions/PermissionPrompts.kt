/*
 * Shows a snackbar that asks for the notification permission, and its action opens this app's
 * details page in the system settings.
 */
package lorsalio.spendcontrol.permissions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar

import lorsalio.spendcontrol.R

class PermissionPrompts(
    private val activity: Activity,
    private val anchor: View
) {

    fun offerSettingsForNotifications() {
        // The action only opens the settings page; nothing here checks whether the permission was
        // granted afterwards.
        snackbar(R.string.need_notifications_permission, Snackbar.LENGTH_LONG)
            .setAction(activity.getString(R.string.settings)) { openApplicationSettings() }
            .withRoomForFiveLines()
            .show()
    }

    /**
     * The package: URI names this app, so the settings screen opens on this app's own details
     * page.
     */
    fun openApplicationSettings() =
        activity.startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:${activity.packageName}")
            )
        )

    private fun snackbar(messageId: Int, duration: Int): Snackbar =
        Snackbar.make(anchor, activity.getString(messageId), duration)

    /**
     * Raises the message's line limit to MAX_LINES so the long permission text is less likely to
     * be cut off; the cast expects Material's snackbar_text view to be a TextView.
     */
    private fun Snackbar.withRoomForFiveLines(): Snackbar = apply {
        (view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView)
            .maxLines = MAX_LINES
    }

    private companion object {
        private const val MAX_LINES = 5
    }
}
