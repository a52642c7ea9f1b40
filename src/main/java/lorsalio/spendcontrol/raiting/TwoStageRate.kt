/*
 * Shows a star-rating prompt and, depending on the stars chosen, either a dialog that opens the
 * store page or a feedback dialog. The with factory records launches and the install time in
 * shared preferences before building the object, so the conditions in showIfMeetsConditions always
 * have a stored install date to read. The setters only store texts, flags and the listener, so
 * they must be called before a dialog is shown. Choosing any rating or "Never" sets the stopped
 * flag, after which showIfMeetsConditions no longer shows the prompt.
 */
package lorsalio.spendcontrol.raiting

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import androidx.core.content.edit
import lorsalio.spendcontrol.databinding.DialogConfirmRateBinding
import lorsalio.spendcontrol.databinding.DialogFeedbackBinding
import lorsalio.spendcontrol.databinding.DialogRateInitialBinding

/**
 * Two-stage rating: the first dialog asks for stars. A good rating (4 or 5) then asks to rate the
 * app in the store; a lower one asks for feedback, which goes to the [FeedbackReceivedListener].
 * Without being forced, the first dialog shows only once the app is [installDays] days installed
 * and was started [launchTimes] times, and never again after "Never".
 */
class TwoStageRate private constructor(private val context: Context) {

    companion object {
        private const val PREFS_NAME = "two_stage_rate"
        private const val KEY_INSTALL_DATE = "installDate"
        private const val KEY_LAUNCH_TIMES = "launchTimes"
        private const val KEY_STOPPED = "stopped"
        /**
         * A rating counts as good at 4 stars or more. For example, 3.5 leads to the feedback
         * dialog and 4.0 leads to the store dialog.
         */
        private const val GOOD_RATING = 4f

        /**
         * Counts one launch of the app and remembers the first one as the install date.
         */
        fun with(context: Context): TwoStageRate {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            prefs.edit {
                // The install date is written only if it is absent, so it stays at the first
                // launch. The launch count goes up by one on every call, so calling with twice in
                // one start counts two launches.
                if (!prefs.contains(KEY_INSTALL_DATE)) putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1)
            }
            return TwoStageRate(context)
        }
    }

    /**
     * Uses the same preference file as with, so it reads the counts that with wrote.
     */
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Both thresholds default to 0, which makes the conditions true on the first launch unless the
     * setters raise them.
     */
    private var installDays = 0
    private var launchTimes = 0
    private var ratePromptTitle = ""
    private var ratePromptLaterText = ""
    private var ratePromptNeverText = ""
    private var ratePromptDismissible = true
    private var confirmRateDialogTitle = ""
    private var confirmRateDialogDescription = ""
    private var confirmRateDialogPositiveText = ""
    private var confirmRateDialogNegativeText = ""
    private var confirmRateDialogDismissible = true
    private var feedbackDialogTitle = ""
    private var feedbackDialogDescription = ""
    private var feedbackDialogPositiveText = ""
    private var feedbackDialogNegativeText = ""
    private var feedbackDialogDismissible = true
    private var feedbackReceivedListener: FeedbackReceivedListener? = null

    /**
     * Each setter returns this, so the calls can be chained.
     */
    fun setInstallDays(days: Int) = apply { installDays = days }
    fun setLaunchTimes(times: Int) = apply { launchTimes = times }
    fun setRatePromptTitle(text: String) = apply { ratePromptTitle = text }
    fun setRatePromptLaterText(text: String) = apply { ratePromptLaterText = text }
    fun setRatePromptNeverText(text: String) = apply { ratePromptNeverText = text }
    fun setRatePromptDismissible(dismissible: Boolean) = apply { ratePromptDismissible = dismissible }
    fun setConfirmRateDialogTitle(text: String) = apply { confirmRateDialogTitle = text }
    fun setConfirmRateDialogDescription(text: String) = apply { confirmRateDialogDescription = text }
    fun setConfirmRateDialogPositiveText(text: String) = apply { confirmRateDialogPositiveText = text }
    fun setConfirmRateDialogNegativeText(text: String) = apply { confirmRateDialogNegativeText = text }
    fun setConfirmRateDialogDismissible(dismissible: Boolean) = apply { confirmRateDialogDismissible = dismissible }
    fun setFeedbackDialogTitle(text: String) = apply { feedbackDialogTitle = text }
    fun setFeedbackDialogDescription(text: String) = apply { feedbackDialogDescription = text }
    fun setFeedbackDialogPositiveText(text: String) = apply { feedbackDialogPositiveText = text }
    fun setFeedbackDialogNegativeText(text: String) = apply { feedbackDialogNegativeText = text }
    fun setFeedbackDialogDismissible(dismissible: Boolean) = apply { feedbackDialogDismissible = dismissible }
    fun setFeedbackReceivedListener(listener: FeedbackReceivedListener) = apply { feedbackReceivedListener = listener }

    fun showIfMeetsConditions() {
        // Whole days are found by integer division by 86,400,000 ms. For example, 36 hours since
        // install gives 129,600,000 / 86,400,000 = 1 day.
        val daysInstalled = (System.currentTimeMillis() - prefs.getLong(KEY_INSTALL_DATE, 0)) / (24 * 60 * 60 * 1000L)
        // All three conditions must hold: not stopped, installed for enough days, and launched
        // enough times.
        if (!prefs.getBoolean(KEY_STOPPED, false) && daysInstalled >= installDays &&
            prefs.getInt(KEY_LAUNCH_TIMES, 0) >= launchTimes) {
            showRatePromptDialog()
        }
    }

    /**
     * Called directly, it shows the prompt without checking the stopped flag or the thresholds.
     */
    fun showRatePromptDialog() {
        val binding = DialogRateInitialBinding.inflate(LayoutInflater.from(context))
        binding.tvRatePromptTitle.text = ratePromptTitle
        // "Later" only dismisses the dialog, so the prompt can appear again on a later check.
        // "Never" stores the stopped flag.
        val dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .setCancelable(ratePromptDismissible)
            .setNegativeButton(ratePromptLaterText, null)
            .setNeutralButton(ratePromptNeverText) { _, _ -> prefs.edit { putBoolean(KEY_STOPPED, true) } }
            .create()
        // The fromUser check ignores rating changes that the code itself makes, so only a tap by
        // the user moves on to the next dialog.
        binding.rbRatePromptBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) {
                dialog.dismiss()
                // Any rating stops future prompts, whichever dialog follows.
                prefs.edit { putBoolean(KEY_STOPPED, true) }
                if (rating >= GOOD_RATING) showConfirmRateDialog() else showFeedbackDialog()
            }
        }
        dialog.show()
    }

    private fun showConfirmRateDialog() {
        val binding = DialogConfirmRateBinding.inflate(LayoutInflater.from(context))
        binding.tvConfirmRateTitle.text = confirmRateDialogTitle
        binding.tvConfirmRateText.text = confirmRateDialogDescription
        binding.tvConfirmSubmit.text = confirmRateDialogPositiveText
        binding.tvConfirmDeny.text = confirmRateDialogNegativeText
        val dialog = AlertDialog.Builder(context).setView(binding.root).setCancelable(confirmRateDialogDismissible).create()
        binding.tvConfirmSubmit.setOnClickListener {
            dialog.dismiss()
            // The store app is opened through a market URI for this package. When no app handles
            // it, the exception is caught and the dialog just closes.
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
            } catch (e: ActivityNotFoundException) {
                // No store app to open.
            }
        }
        binding.tvConfirmDeny.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun showFeedbackDialog() {
        val binding = DialogFeedbackBinding.inflate(LayoutInflater.from(context))
        binding.tvFeedbackTitle.text = feedbackDialogTitle
        binding.tvFeedbackText.text = feedbackDialogDescription
        binding.tvFeedbackSubmit.text = feedbackDialogPositiveText
        binding.tvFeedbackDeny.text = feedbackDialogNegativeText
        val dialog = AlertDialog.Builder(context).setView(binding.root).setCancelable(feedbackDialogDismissible).create()
        // The typed text is handed over as it is, even when empty. With no listener set, the
        // feedback is dropped once the dialog closes.
        binding.tvFeedbackSubmit.setOnClickListener {
            dialog.dismiss()
            feedbackReceivedListener?.onFeedbackReceived(binding.etFeedback.text.toString())
        }
        binding.tvFeedbackDeny.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
