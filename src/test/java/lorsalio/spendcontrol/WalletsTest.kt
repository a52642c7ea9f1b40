/*
 * Robolectric tests of the wallets page and of WalletActivity, which creates or edits a wallet.
 * walletsPage starts main and switches the bottom navigation to the wallets tab. Tests that edit a
 * wallet click a list row or the add action, then let answer build WalletActivity with the intent
 * it was started with, fill it and save. The result is handed back, and the tests wait for the
 * database and the list to change. Other tests check the pie chart of shares, the limit of three
 * wallets without the full version, the wallet history editor, and the validation messages kept on
 * screen.
 */
package lorsalio.spendcontrol

import android.content.DialogInterface
import android.os.Looper
import android.text.InputType
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.colorpicker.ColorPickerDialog
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import lorsalio.spendcontrol.components.MyCurrencyEditText
import lorsalio.spendcontrol.components.MyMaterialEditText
import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.db.HistoryWallet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class WalletsTest : AppTest() {

    private val db get() = AppDatabase.getDatabase(app)

    /**
     * Wallets of profile 1 read through io, so a wallet of another profile never appears here.
     */
    private fun wallets() = io { db.walletDao().getListWallets(1) }

    private fun walletsPage(): MainActivity {
        val activity = startMain().get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_wallets
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun MainActivity.walletRows(): RecyclerView = findViewById(R.id.rvWallets)

    /**
     * Null arguments leave a field as it is, so later calls change only what they pass.
     */
    private fun WalletActivity.fill(name: String? = null, value: Long? = null, savings: Long? = null) {
        name?.let { findViewById<MyMaterialEditText>(R.id.walletName).setText(it) }
        value?.let { findViewById<MyCurrencyEditText>(R.id.walletValue).money = it }
        savings?.let { findViewById<MyCurrencyEditText>(R.id.walletSavings).money = it }
    }

    @Test
    fun listShowsTheProfileWalletsAndTheirShares() {
        seedWallet("Cash", 30000)
        seedWallet("Bank", 10000)
        // This wallet belongs to profile 2, so the list and chart of profile 1 must leave it out.
        seedWallet("Other profile", 5000, profileId = 2)

        val activity = walletsPage()

        waitFor { activity.walletRows().adapter!!.itemCount == 2 }
        val chart = activity.findViewById<PieChart>(R.id.chartWallets)
        waitFor { chart.data != null }
        // One pie entry per wallet of the profile; the centre shows 75%, which is Cash's 30000 out
        // of 30000 + 10000.
        assertEquals(listOf(10000f, 30000f), chart.data.dataSets[0].entries.map { it.y })
        assertEquals("75%", chart.centerText.toString())
    }

    @Test
    fun addCreatesAWalletWithItsColourAndFirstHistoryRow() {
        val activity = walletsPage()

        shadowOf(activity).clickMenuItem(R.id.action_add_wallet)
        activity.answer<WalletActivity> { wallet ->
            wallet.fill(name = "Cash", value = 125050, savings = 20000)
            wallet.findViewById<android.view.View>(R.id.btnSelectColor).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The colour picker is a platform fragment found by its "colorpicker" tag; its first
            // swatch is then clicked.
            val picker = wallet.fragmentManager.findFragmentByTag("colorpicker") as ColorPickerDialog
            ((picker.dialog!!.findViewById<ViewGroup>(android.R.id.custom) as ViewGroup).let { findGrid(it) }).getChildAt(0).performClick()
            shadowOf(wallet).clickMenuItem(R.id.action_save)
        }

        waitFor { wallets().isNotEmpty() }
        val saved = wallets().single()
        // Values are in hundredths, and the first swatch is stored as "wallet_red".
        assertEquals(listOf("Cash", 125050L, 20000L, "wallet_red"), listOf(saved.name, saved.value, saved.accumulation, saved.color))
        // Saving a new wallet also writes its first history row.
        waitFor { io { db.historyWalletDao().getWalletLastHistory(saved.id) } != null }
        waitFor { activity.walletRows().adapter!!.itemCount == 1 }
    }

    /**
     * Descends through nested ViewGroups to the GridLayout that holds the colour swatches.
     */
    private fun findGrid(group: ViewGroup): ViewGroup =
        if (group is android.widget.GridLayout) group
        else (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<ViewGroup>().map { findGrid(it) }.first()

    @Test
    fun aFourthWalletIsRefusedWithoutTheFullVersion() {
        // Three wallets already exist, so the add action should start nothing.
        repeat(3) { seedWallet("Wallet $it", 100) }
        val activity = walletsPage()
        waitFor { activity.walletRows().adapter!!.itemCount == 3 }

        shadowOf(activity).clickMenuItem(R.id.action_add_wallet)

        assertNull(shadowOf(activity).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(app.getString(R.string.wallets_restriction), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The dialog's positive button leads to PurchaseActivity.
        assertEquals(PurchaseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun tappingAWalletEditsItInPlace() {
        // Savings of 500 are not touched by the edit and must survive the save.
        val seeded = seedWallet("Cash", 1000, accumulation = 500)
        val activity = walletsPage()
        waitFor { activity.walletRows().adapter!!.itemCount == 1 }

        activity.walletRows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.answer<WalletActivity> { wallet ->
            wallet.fill(name = "Pocket", value = 2500)
            shadowOf(wallet).clickMenuItem(R.id.action_save)
        }

        waitFor { wallets().single().name == "Pocket" }
        // The edit updates the same row in place, keeping its id and savings and changing only
        // name and value.
        assertEquals(listOf(seeded.id, 2500L, 500L), wallets().single().let { listOf(it.id, it.value, it.accumulation) })
    }

    @Test
    fun deleteRemovesTheWalletWithItsHistory() {
        val seeded = seedWallet("Cash", 1000)
        // A history row for the wallet, which must be removed along with it.
        io { db.historyWalletDao().insert(HistoryWallet(seeded.id, 20261201, 1000, 0)) }
        val activity = walletsPage()
        waitFor { activity.walletRows().adapter!!.itemCount == 1 }

        activity.walletRows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.answer<WalletActivity> { wallet ->
            shadowOf(wallet).clickMenuItem(R.id.action_delete)
            // The delete confirmation is answered inside the editor, before its result is handed
            // back.
            clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        }

        waitFor { wallets().isEmpty() }
        waitFor { io { db.historyWalletDao().getWalletLastHistory(seeded.id) } == null }
    }

    @Test
    fun anOlderHistoryRowIsEditedUnderTheWalletName() {
        val seeded = seedWallet("Cash", 1000)
        io {
            // Two history rows; the list shows the 30 November row at position 1.
            db.historyWalletDao().insert(HistoryWallet(seeded.id, 20261201, 800, 0))
            db.historyWalletDao().insert(HistoryWallet(seeded.id, 20261130, 700, 0))
        }
        // WalletActivity is built directly with the wallet as its "wallet" extra, without going
        // through the list.
        val walletActivity = org.robolectric.Robolectric.buildActivity(WalletActivity::class.java,
            android.content.Intent(app, WalletActivity::class.java).putExtra("wallet", seeded)).setup().get()
        val rows = walletActivity.findViewById<RecyclerView>(R.id.rvWalletHistory)
        waitFor { rows.adapter!!.itemCount == 2 }
        rows.scrollToPosition(1)
        waitFor { rows.findViewHolderForAdapterPosition(1) != null }

        rows.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        walletActivity.answer<WalletHistoryEditActivity> { edit ->
            assertEquals("Cash", edit.findViewById<TextView>(R.id.tvTitle).text.toString())
            edit.findViewById<MyCurrencyEditText>(R.id.walletValue).money = 750
            shadowOf(edit).clickMenuItem(R.id.action_save)
        }

        // 750 hundredths show as "7.50" in the edited row.
        waitFor { (rows.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.balance)?.text?.toString()) == "7.50" }
    }

    @Test
    fun walletValidationKeepsTheEditorOpenWithItsMessage() {
        val wallet = org.robolectric.Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        val name = wallet.findViewById<MyMaterialEditText>(R.id.walletName)
        val value = wallet.findViewById<MyCurrencyEditText>(R.id.walletValue)
        val savings = wallet.findViewById<MyCurrencyEditText>(R.id.walletSavings)

        // A value without a name is refused on the name field.
        wallet.fill(value = 1000)
        shadowOf(wallet).clickMenuItem(R.id.action_save)
        assertEquals(app.getString(R.string.error_wallet_name_empty), name.error)

        // A balance above the allowed maximum is refused on the value field.
        wallet.fill(name = "Cash", value = 100000000000000001L)
        shadowOf(wallet).clickMenuItem(R.id.action_save)
        assertTrue(value.error.toString().startsWith("The balance must not exceed"))

        // With the savings switch on, savings of 2000 above a balance of 1000 put the error on the
        // value field only, and the editor stays open.
        wallet.fill(value = 1000, savings = 2000)
        wallet.findViewById<android.widget.CompoundButton>(R.id.switchSavings).isChecked = true
        shadowOf(wallet).clickMenuItem(R.id.action_save)
        assertEquals(app.getString(R.string.error_wallet_value_smaller_savings), value.error)
        assertFalse(wallet.isFinishing)
        assertNull(savings.error)

        // Save in the Back prompt is refused the same way, and the edits still count as unsaved.
        repeat(2) {
            wallet.onBackPressedDispatcher.onBackPressed()
            clickDialogButton(DialogInterface.BUTTON_POSITIVE)
            assertFalse(wallet.isFinishing)
        }
        // The name field still accepts text input after the refused saves.
        assertEquals(InputType.TYPE_CLASS_TEXT, name.editText!!.inputType and InputType.TYPE_MASK_CLASS)
    }

    @Test
    fun aNegativeBalanceCountsAsItsSizeInTheShares() {
        seedWallet("Cash", 30000)
        // An overdraft of -30000 counts as 30000, so Cash's share is 30000 out of 60000, shown as
        // 50%.
        seedWallet("Overdraft", -30000)

        val activity = walletsPage()

        val chart = activity.findViewById<PieChart>(R.id.chartWallets)
        waitFor { chart.data?.dataSets?.get(0)?.entries?.size == 2 }
        assertEquals("50%", chart.centerText.toString())
    }
}
