/*
 * Robolectric tests of TransferActivity, which moves money between endpoints picked in two
 * spinners of Account items. Each item is identified by a wallet id and a type; spending and
 * income use -1 as their id, and wallets offer "balance" and "accumulation". open passes an
 * optional source wallet as the "wallet" extra and waits until the accounts are loaded. Each test
 * sets an amount in hundredths and confirms, then reads wallet rows, statistics and saved routes
 * from the database, or checks the validation message shown on the amount field.
 */
package lorsalio.spendcontrol

import android.content.DialogInterface
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import lorsalio.spendcontrol.components.MyCurrencyEditText
import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.db.HistoryTransfer
import lorsalio.spendcontrol.db.StatDay
import lorsalio.spendcontrol.db.Wallet
import lorsalio.spendcontrol.models.Account
import lorsalio.spendcontrol.utils.DateRoutines
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

class TransferTest : AppTest() {

    private val db get() = AppDatabase.getDatabase(app)

    /**
     * Reads the row again each time, so waits see changes made in the background.
     */
    private fun wallet(id: Int) = io { db.walletDao().getById(id) }

    private fun open(from: Wallet? = null): TransferActivity {
        val intent = Intent(app, TransferActivity::class.java)
        from?.let { intent.putExtra("wallet", it) }
        val activity = Robolectric.buildActivity(TransferActivity::class.java, intent).setup().get()
        // The destination spinner holds more than one entry only after the accounts are loaded.
        waitFor { activity.spinner(R.id.transferTo).adapter.count > 1 }
        return activity
    }

    private fun TransferActivity.spinner(id: Int) = findViewById<Spinner>(id)

    private fun TransferActivity.select(id: Int, walletId: Int, type: String) {
        val spinner = spinner(id)
        // first throws when no account matches, which fails the test at the selection.
        spinner.setSelection((0 until spinner.adapter.count).first {
            (spinner.adapter.getItem(it) as Account).let { a -> a.id == walletId && a.type == type }
        })
    }

    private fun TransferActivity.selected(id: Int) = (spinner(id).selectedItem as Account).let { it.id to it.type }

    private fun TransferActivity.amount() = findViewById<MyCurrencyEditText>(R.id.transferValue)

    private fun TransferActivity.transfer(money: Long) {
        amount().money = money
        findViewById<android.view.View>(R.id.btnOK).performClick()
    }

    @Test
    fun walletBalanceGoesToAnotherWalletsSavingsFromTheKeyboard() {
        // 50000 means 500.00; A gives 12.50 to B's savings, leaving 50000 - 1250 = 48750.
        val a = seedWallet("A", 50000)
        val b = seedWallet("B", 0)
        val activity = open(from = a)
        activity.select(R.id.transferTo, b.id, "accumulation")

        activity.amount().money = 1250
        // The keyboard's Done action submits the transfer just as the OK button does.
        activity.amount().editText!!.onEditorAction(EditorInfo.IME_ACTION_DONE)

        waitFor { wallet(b.id).accumulation == 1250L }
        assertEquals(48750L, wallet(a.id).value)
        // The saved route records that the money left A's balance and went into B's savings.
        val route = db.historyTransferDao().getAll(1).await { it.isNotEmpty() }.single()
        assertEquals(listOf(a.id, false, b.id, true), listOf(route.idWalletSrc, route.accumulationSrc, route.idWalletDst, route.accumulationDst))
    }

    @Test
    fun anExpenseLowersTheWalletAndCountsAsTodaysSpending() {
        val a = seedWallet("A", 50000)
        // A day row for yesterday exists before the transfer; the check below waits for the newest
        // stat row to be today's, with 2000 of spending.
        io { db.statisticsDao().insert(StatDay().apply { profileId = 1; date = DateRoutines.getDateFromTimestamp(DateRoutines.getTimeAfterDays(-1)); value = 50000 }) }
        val activity = open(from = a)
        activity.select(R.id.transferTo, -1, "spending")

        activity.transfer(2000)

        waitFor { wallet(a.id).value == 48000L }
        waitFor { io { runBlocking { db.statisticsDao().getLastStat(1) } }.first().let { it.date == DateRoutines.getDate() && it.spending == 2000L } }
    }

    @Test
    fun anIncomeRaisesTheWalletBalance() {
        val a = seedWallet("A", 1000)
        val activity = open(from = a)
        // Income (id -1) into A's balance: 1000 + 3000 = 4000.
        activity.select(R.id.transferFrom, -1, "income")
        activity.select(R.id.transferTo, a.id, "balance")

        activity.transfer(3000)

        waitFor { wallet(a.id).value == 4000L }
    }

    @Test
    fun aRecentRouteRefillsTheFormAndTheArrowSwapsIt() {
        val a = seedWallet("A", 50000)
        val b = seedWallet("B", 100)
        // A stored route from A's balance to B's savings appears in the recent list.
        io { db.historyTransferDao().insert(HistoryTransfer().apply { profileId = 1; idWalletSrc = a.id; idWalletDst = b.id; accumulationDst = true; date = 20261201 }) }
        val activity = open()
        val routes = activity.findViewById<RecyclerView>(R.id.rvHistoryTransfer)
        waitFor { routes.findViewHolderForAdapterPosition(0) != null }

        routes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(a.id to "balance", activity.selected(R.id.transferFrom))
        assertEquals(b.id to "accumulation", activity.selected(R.id.transferTo))

        activity.amount().money = 50
        // The arrow swaps the two ends, so source and destination trade places.
        activity.findViewById<android.view.View>(R.id.arrowTransfer).performClick()
        assertEquals(b.id to "accumulation", activity.selected(R.id.transferFrom))
        assertEquals(a.id to "balance", activity.selected(R.id.transferTo))
    }

    @Test
    fun aTransferThatBreaksARuleShowsItsMessageAndMovesNothing() {
        val a = seedWallet("A", 1000)
        val activity = open(from = a)

        // The same wallet on both sides is rejected with error_same_wallets.
        activity.select(R.id.transferTo, a.id, "balance")
        activity.transfer(100)
        assertEquals(app.getString(R.string.error_same_wallets), activity.amount().error)

        activity.select(R.id.transferTo, -1, "spending")
        // The text "0" counts as an empty amount.
        activity.amount().setText("0")
        activity.findViewById<android.view.View>(R.id.btnOK).performClick()
        assertEquals(app.getString(R.string.error_amount_empty), activity.amount().error)

        // 1001 exceeds A's 1000, and the message quotes the available 10.00.
        activity.transfer(1001)
        assertEquals(app.getString(R.string.error_amount_large, "10.00"), activity.amount().error)
        // Back with input entered asks whether to save; Save validates again, fails, and keeps the
        // screen open.
        activity.onBackPressedDispatcher.onBackPressed()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE) // Save
        assertFalse(activity.isFinishing)

        assertEquals(1000L, wallet(a.id).value)
        // await with no predicate returns the first delivered list, which must be empty.
        assertEquals(emptyList<HistoryTransfer>(), db.historyTransferDao().getAll(1).await())
    }
}
