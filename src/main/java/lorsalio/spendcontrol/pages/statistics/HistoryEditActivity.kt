/*
 * Edit screen for one Stat record. onCreate reads the record from the launching intent, or makes a
 * new Stat if there is none, and also reads an optional previous record. It then fills four money
 * inputs, which all share one upper-bound validator. The menu either saves or deletes the record.
 * Both paths finish with RESULT_OK and an intent that carries the stat and an "action" of "save"
 * or "delete", and the caller applies the change. Saving copies the inputs back into the stat and,
 * when a previous record exists, derives spending from it.
 */
package lorsalio.spendcontrol.pages.statistics

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import lorsalio.spendcontrol.MyActivity
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.databinding.ActivityHistoryEditBinding
import lorsalio.spendcontrol.db.Stat
import lorsalio.spendcontrol.utils.CurrencyFormatter
import lorsalio.spendcontrol.utils.DateRoutines

class HistoryEditActivity : MyActivity() {

    private lateinit var binding: ActivityHistoryEditBinding
    /**
     * The record being edited. It is never null after onCreate, because a missing extra is
     * replaced with a fresh Stat.
     */
    private var stat: Stat? = null
    /**
     * The earlier record, whose value is used to derive spending on save. When it is not passed,
     * the stored spending is kept unchanged.
     */
    private var prev: Stat? = null

    private lateinit var currencyFormatter: CurrencyFormatter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHistoryEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        currencyFormatter = CurrencyFormatter(applicationContext)

        val extras = intent.extras
        stat = if (extras != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras.getSerializable(
                    "stat",
                    Stat::class.java
                )
            } else {
                @Suppress("DEPRECATION") extras.getSerializable("stat") as? Stat
            }
        } else {
            null
        }

        if (stat == null) {
            stat = Stat()
        }
        prev = if (extras != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras.getSerializable(
                    "prev",
                    Stat::class.java
                )
            } else {
                @Suppress("DEPRECATION") extras.getSerializable("prev") as? Stat
            }
        } else {
            null
        }

        supportActionBar?.title = extras?.getString("title")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        DateRoutines.getDateView(this, stat!!.date)

        setInputs()
    }

    private fun setInputs() {
        binding.limit.setMoney(stat!!.limit)
        binding.limit.setMoneyValidator { value: Long -> validateValue(value) }

        binding.walletValue.setMoney(stat!!.value)
        binding.walletValue.setMoneyValidator { value: Long -> validateValue(value) }

        binding.walletSavings.setMoney(stat!!.accumulation)
        binding.walletSavings.setMoneyValidator { value: Long -> validateValue(value) }

        binding.walletDebts.setMoney(stat!!.debt)
        binding.walletDebts.setMoneyValidator { value: Long -> validateValue(value) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.wallet_history_edit_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                saveStat()
            }

            R.id.action_delete -> {
                deleteStat()
            }

            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        // Returning true marks every item as handled, including ids not listed above.
        return true
    }

    private fun saveStat() {

        if (stat != null) {
            stat!!.limit = binding.limit.getMoney()
            stat!!.value = binding.walletValue.getMoney()
            stat!!.accumulation = binding.walletSavings.getMoney()
            stat!!.debt = binding.walletDebts.getMoney()

            // Spending is derived from diff of the previous and the edited value. A negative
            // result is set to 0, so for example a diff of -500 is saved as spending 0.
            if (prev != null) {
                stat!!.spending = currencyFormatter.diff(prev!!.value, stat!!.value)
                if (stat!!.spending < 0) {
                    stat!!.spending = 0
                }
            }

            // The inputs are copied into stat before this check. If validation fails, nothing is
            // returned and the screen stays open, but the in-memory stat already holds the edited
            // values.
            if (isAllValid) {
                val intent = Intent()
                intent.putExtra("stat", stat)
                intent.putExtra("action", "save")
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Delete skips validation. It sends stat as loaded, unless an earlier failed save already
     * copied the input values into it.
     */
    private fun deleteStat() {
        if (stat != null) {
            val intent = Intent()
            intent.putExtra("stat", stat)
            intent.putExtra("action", "delete")
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * True only when all four money inputs report valid. Each input is checked through
     * validateValue.
     */
    private val isAllValid: Boolean
        get() = binding.limit.isValid
                && binding.walletValue.isValid
                && binding.walletSavings.isValid
                && binding.walletDebts.isValid

    private fun validateValue(value: Long): String {
        // The upper bound is inclusive. A value of exactly MAX_MONEY passes, and anything larger
        // gets an error naming that bound.
        return if (value > CurrencyFormatter.MAX_MONEY) {
            resources.getString(
                R.string.error_amount_large,
                currencyFormatter.moneyToString(CurrencyFormatter.MAX_MONEY)
            )
        } else ""
    }
}
