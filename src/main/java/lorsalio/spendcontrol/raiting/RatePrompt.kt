/*
 * Shows a two-stage rating prompt, either straight away when forced or through the
 * showIfMeetsConditions check otherwise. When feedback is received, it shows a toast with the
 * dialog_feedbackDone text. The TwoStageRate instance is configured on the first show call and
 * then reused. Its texts are therefore read from resources only once, using the activity's
 * configuration at that first call.
 */
package lorsalio.spendcontrol.raiting

import android.app.Activity
import android.widget.Toast

import lorsalio.spendcontrol.R

class RatePrompt(private val activity: Activity) {

    // Built lazily and once: building registers a FeedbackReceivedListener.
    private var twoStageRate: TwoStageRate? = null

    fun show(forced: Boolean) {
        val rate = twoStageRate ?: build().also { twoStageRate = it }
        when {
            // A forced call goes straight to the dialog; otherwise the conditions check decides
            // whether anything appears.
            forced -> rate.showRatePromptDialog()
            else -> rate.showIfMeetsConditions()
        }
    }

    /**
     * Only the feedback dialog is non-dismissible; the rate prompt and the confirm dialog can both
     * be dismissed.
     */
    private fun build(): TwoStageRate =
        TwoStageRate.with(activity)
            .setInstallDays(INSTALL_DAYS)
            .setLaunchTimes(LAUNCH_TIMES)
            .setRatePromptTitle(string(R.string.dialog_ratePromptTitle))
            .setRatePromptLaterText(string(R.string.dialog_ratePromptLaterText))
            .setRatePromptNeverText(string(R.string.dialog_ratePromptNeverText))
            .setRatePromptDismissible(true)
            .setConfirmRateDialogTitle(string(R.string.dialog_confirmRateTitle))
            .setConfirmRateDialogDescription(string(R.string.dialog_confirmRateText))
            .setConfirmRateDialogPositiveText(string(R.string.dialog_confirmRatePositiveText))
            .setConfirmRateDialogNegativeText(string(R.string.dialog_confirmRateNegativeText))
            .setConfirmRateDialogDismissible(true)
            .setFeedbackDialogTitle(string(R.string.dialog_feedbackPromptTitle))
            .setFeedbackDialogDescription(string(R.string.dialog_feedbackPromptText))
            .setFeedbackDialogPositiveText(string(R.string.dialog_feedbackPromptPositiveText))
            .setFeedbackDialogNegativeText(string(R.string.dialog_feedbackPromptNegativeText))
            .setFeedbackDialogDismissible(false)
            .apply {
                // This is set inside apply so the chain still returns the builder object, whatever
                // this setter itself returns.
                setFeedbackReceivedListener {
                    Toast.makeText(
                        activity,
                        string(R.string.dialog_feedbackDone),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

    private fun string(resId: Int): String = activity.getString(resId)

    private companion object {
        // These thresholds are passed to the builder's setInstallDays and setLaunchTimes.
        private const val INSTALL_DAYS = 10
        private const val LAUNCH_TIMES = 50
    }
}
