/*
 * Robolectric tests of the main drawer's items: purchase, rating and feedback, about, tutorial and
 * mail. Each item is chosen by calling onNavigationItemSelected with the menu item found in the
 * drawer. The activity that the item starts is taken from the shadow and built with its intent, so
 * each screen opens as the drawer would open it.
 */
package lorsalio.spendcontrol

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class DrawerTest : AppTest() {

    private fun MainActivity.drawerItem(id: Int) = findViewById<NavigationView>(R.id.nav_view).menu.findItem(id)

    /**
     * Calls the handler directly, without opening the drawer or clicking.
     */
    private fun MainActivity.choose(id: Int) = onNavigationItemSelected(drawerItem(id))

    private fun MainActivity.started(id: Int): Intent {
        choose(id)
        // Consumes the next started intent, so each call returns the activity started by this
        // choice.
        return shadowOf(this).nextStartedActivity
    }

    /**
     * Lists which of the four state views are visible, in this list's order; each test expects
     * exactly one.
     */
    private fun visible(activity: PurchaseActivity) = listOf(R.id.progressBar, R.id.errorText, R.id.thanksText, R.id.purchaseItem)
        .filter { activity.findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun thePurchaseScreenEndsUnpaidWithoutAStore() {
        val main = startMain().get()
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java, main.started(R.id.nav_purchase)).setup().get()

        // With no billing store in the test environment, the screen settles on the error text
        // alone and the app stays unpaid.
        waitFor { visible(purchase) == listOf(R.id.errorText) }
        assertFalse(app.isFullVersion)
    }

    @Test
    fun aRecordedPurchaseThanksAndHidesThePurchaseItem() {
        // Recorded before either activity starts.
        app.setFullVersion("full_version2", "test order")

        val main = startMain().get()
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()

        // The drawer hides the purchase item once the full version is recorded.
        assertFalse(main.drawerItem(R.id.nav_purchase).isVisible)
        waitFor { visible(purchase) == listOf(R.id.thanksText) }
    }

    @Test
    fun aLowRatingAsksForFeedbackThatReachesTheApp() {
        val main = startMain().get()
        main.choose(R.id.nav_rate)
        val rating = ShadowDialog.getLatestDialog()
        rating.findViewById<RatingBar>(R.id.rbRatePromptBar).let { bar ->
            bar.rating = 2f
            // Passes the rating of 2 to the listener as a user's change (fromUser true), which the
            // test expects to open the feedback dialog.
            bar.onRatingBarChangeListener.onRatingChanged(bar, 2f, true)
        }

        val feedback = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.dialog_feedbackPromptText), feedback.findViewById<TextView>(R.id.tvFeedbackText).text.toString())
        feedback.findViewById<EditText>(R.id.etFeedback).setText("More charts")
        feedback.findViewById<View>(R.id.tvFeedbackSubmit).performClick()

        assertEquals(app.getString(R.string.dialog_feedbackDone), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutOpensFromTheDrawer() {
        val main = startMain().get()
        val about = Robolectric.buildActivity(AboutActivity::class.java, main.started(R.id.nav_about)).setup().get()

        assertEquals(app.getString(R.string.about_text), about.findViewById<TextView>(R.id.tvAboutText).text.toString())
    }

    @Test
    fun theTutorialPagesForwardAndBack() {
        val main = startMain().get()
        main.drawerItem(R.id.nav_tutorial_example).isVisible = true
        val tutorial = Robolectric.buildActivity(TutorialExampleUsingActivity::class.java, main.started(R.id.nav_tutorial_example)).setup().get()
        val counter = tutorial.findViewById<TextView>(R.id.numPage)

        // The counter shows the page number out of seven pages; two Next clicks reach 3 and Prev
        // goes back to 2.
        assertEquals("1 / 7", counter.text.toString())
        tutorial.findViewById<View>(R.id.btnNext).performClick()
        tutorial.findViewById<View>(R.id.btnNext).performClick()
        assertEquals("3 / 7", counter.text.toString())
        tutorial.findViewById<View>(R.id.btnPrev).performClick()
        assertEquals("2 / 7", counter.text.toString())
        // Close finishes the activity.
        tutorial.findViewById<View>(R.id.btnClose).performClick()
        assertEquals(true, tutorial.isFinishing)
    }

    @Test
    fun mailOpensAChooserOfMailApps() {
        val main = startMain().get()

        val chooser = main.started(R.id.nav_mail)

        // A chooser wrapping a SENDTO intent with a mailto URI, so only mail apps match.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
    }

}
