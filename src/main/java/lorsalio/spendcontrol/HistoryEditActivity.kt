/*
 * Edits one statistics record passed in through the launching intent and sends it back to the
 * caller as the activity result. The limit, wallet value and savings fields are filled from the
 * record and each checks its amount against CurrencyFormatter.MAX_MONEY. Saving copies the fields
 * back into the record, recomputes spending when a previous record was supplied, and finishes only
 * if all three fields are valid. Deleting returns the record unchanged. Both paths set RESULT_OK
 * with an "action" extra of "save" or "delete".
 */
package lorsalio.spendcontrol

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import lorsalio.spendcontrol.databinding.ActivityHistoryEditBinding
import lorsalio.spendcontrol.db.Stat
import lorsalio.spendcontrol.utils.CurrencyFormatter
import lorsalio.spendcontrol.utils.DateRoutines

class HistoryEditActivity : MyActivity() {
    private lateinit var binding : ActivityHistoryEditBinding

    private lateinit var currencyFormatter: CurrencyFormatter

    private var stat: Stat? = null
    /**
     * Optional earlier record, used only to derive spending when saving.
     */
    private var prev: Stat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        currencyFormatter = CurrencyFormatter(applicationContext)

        val extras = intent.extras
        stat = extras?.getSerializable("stat") as? Stat
        prev = extras?.getSerializable("prev") as? Stat

        // Without a "stat" extra the screen edits a fresh Stat, so the later non-null assertions
        // on stat hold.
        if (stat == null) {
            stat = Stat()
        }

        supportActionBar?.title = extras?.getString("title")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        DateRoutines.getDateView(this, stat!!.date)
        setInputs()
    }

    private fun setInputs() {
        binding.limit.run {
            setMoney(stat!!.limit)

            setMoneyValidator {
                validateValue(it)
            }
        }
        binding.walletValue.run {
            setMoney(stat!!.value)
            setMoneyValidator {
                validateValue(it)
            }
        }
        binding.walletSavings.run {
            setMoney(stat!!.accumulation)
            setMoneyValidator {
                validateValue(it)
            }
        }
        binding.walletSavings.setMoney(stat!!.accumulation)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.wallet_history_edit_menu, menu)
        return true
    }

    /**
     * Returns true for every item, so the menu event counts as handled even for ids not matched
     * below.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_save -> saveStat()
            R.id.action_delete -> deleteStat()
        }
        return true
    }

    private fun saveStat() {
        // The record is changed before validation, so if a field is invalid the activity stays
        // open and the in-memory record already holds the edited values.
        stat?.let {
            it.limit = binding.limit.getMoney()
            it.value = binding.walletValue.getMoney()
            it.accumulation = binding.walletSavings.getMoney()
            prev?.let { prev ->
                it.spending = currencyFormatter.diff(prev.value, it.value)
                // Spending is clamped at zero: if diff returns -300, the saved spending is 0.
                if (it.spending < 0) {
                    it.spending = 0
                }
            }

            if (isAllValid()) {
                val intent = Intent().apply {
                    putExtra("stat", it)
                    putExtra("action", "save")
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun deleteStat() {
        stat?.let {
            // The record is sent back as loaded, without the edited field values.
            val intent = Intent().apply {
                putExtra("stat", it)
                putExtra("action", "delete")
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun isAllValid() =
        binding.limit.isValid() && binding.walletValue.isValid() && binding.walletSavings.isValid()

    /**
     * Amounts up to and including MAX_MONEY pass; anything larger gets an error text that shows
     * MAX_MONEY formatted as money.
     */
    fun validateValue(value: Long): String {
        if (value > CurrencyFormatter.MAX_MONEY) {
            return resources
                .getString(R.string.error_amount_large, currencyFormatter.moneyToString(CurrencyFormatter.MAX_MONEY))
        }
        return ""
    }
}
