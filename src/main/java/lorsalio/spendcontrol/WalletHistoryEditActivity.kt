/*
 * Edits one wallet history entry. It receives the entry and its wallet as serialized intent extras
 * and shows the entry's value and savings-or-debts amount in two money inputs. It then hands the
 * entry back to the caller as a RESULT_OK result whose "action" extra is "save" or "delete". Both
 * inputs share validateValue, and this activity itself stores nothing.
 */
package lorsalio.spendcontrol

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import lorsalio.spendcontrol.databinding.ActivityWalletHistoryEditBinding
import lorsalio.spendcontrol.db.HistoryWallet
import lorsalio.spendcontrol.db.Wallet
import lorsalio.spendcontrol.models.ThemedColors
import lorsalio.spendcontrol.utils.CurrencyFormatter
import lorsalio.spendcontrol.utils.DateRoutines

@Suppress("DEPRECATION") // getSerializable(String) is used below API 33
class WalletHistoryEditActivity : MyActivity() {

    private lateinit var binding: ActivityWalletHistoryEditBinding
    /**
     * Nullable, but onCreate always sets it, falling back to an empty HistoryWallet(), so the
     * later !! uses hold once onCreate has run.
     */
    private var historyWallet: HistoryWallet? = null
    private lateinit var currencyFormatter: CurrencyFormatter
    /**
     * Stays null when the extra is absent; the title line then shows an empty string.
     */
    private var wallet: Wallet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWalletHistoryEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        currencyFormatter = CurrencyFormatter(applicationContext)

        val extras = intent.extras
        // Below API 33 the untyped getter with a safe cast turns a wrong-typed extra into null
        // rather than an exception; a missing entry becomes a new HistoryWallet.
        historyWallet =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras?.getSerializable("historyWallet", HistoryWallet::class.java)
            } else {
                extras?.getSerializable("historyWallet") as? HistoryWallet
            }) ?: HistoryWallet()

        wallet = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras?.getSerializable("wallet", Wallet::class.java)
        } else {
            extras?.getSerializable("wallet") as? Wallet
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = DateRoutines.getDateView(this, historyWallet!!.date)
        binding.tvTitle.text = if (wallet?.name.isNullOrBlank()) "" else wallet?.name

            // Flips the sign, switching between savings and debts: 500 becomes -500 and back. Zero
            // is left unchanged since it has no sign.
            binding.imageSavings.setOnClickListener {
            if (binding.walletSavings.money != 0L) {
                binding.walletSavings.money = -binding.walletSavings.money
            }
        }

        setupInputs()
    }

    private fun setupInputs() {
        with(binding.walletValue) {
            money = historyWallet!!.value
            setMoneyValidator(this@WalletHistoryEditActivity::validateValue)
        }

        with(binding.walletSavings) {
            // Picks the hint by sign and tints the icon with the debts color only for negative
            // amounts; zero and positive share the label color.
            onValueChanged { _, _, _ ->
            if (money > 0) {
                setHint(getString(R.string.accumulated))
            } else if (money < 0) {
                setHint(getString(R.string.debts))
            } else {
                setHint(getString(R.string.savings_or_debts))
            }

            val colorAttr =
                if (money < 0) R.attr.themedDebts else R.attr.themedLabelColor
                    binding.imageSavings.setColorFilter(
                        ThemedColors.getColorFromAttr(this@WalletHistoryEditActivity, colorAttr)
                    )
            }
            money = historyWallet!!.accumulation
            setMoneyValidator(this@WalletHistoryEditActivity::validateValue)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.wallet_history_edit_menu, menu)
        return true
    }


    /**
     * Returns true for every item, including ids not matched below.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_save -> saveHistoryWallet()
            R.id.action_delete -> deleteHistoryWallet()
        }
        return true
    }

    /**
     * With either input invalid, nothing happens and the screen stays open without setting a
     * result.
     */
    private fun saveHistoryWallet() {
        val isValidValues = binding.walletValue.isValid && binding.walletSavings.isValid
        // Local copy so the null check smart-casts the mutable property.
        val historyWallet = historyWallet

        if (isValidValues && historyWallet != null) {
            historyWallet.value = binding.walletValue.money
            historyWallet.accumulation = binding.walletSavings.money

            val intent = Intent().apply {
                putExtra("historyWallet", historyWallet)
                putExtra("action", "save")
            }
            setResult(RESULT_OK, intent)

            finish()
        }
    }

    /**
     * Returns the entry as received, without applying any edits made in the inputs.
     */
    private fun deleteHistoryWallet() {
        val historyWallet = historyWallet ?: return
        val intent = Intent().apply {
            putExtra("historyWallet", historyWallet)
            putExtra("action", "delete")
        }
        setResult(RESULT_OK, intent)

        finish()
    }

    /**
     * An empty string means valid. Only amounts strictly above MAX_MONEY fail, so MAX_MONEY itself
     * and any negative amount pass.
     */
    fun validateValue(value: Long): String {
        return if (value > CurrencyFormatter.MAX_MONEY) resources.getString(
            R.string.error_amount_large,
            currencyFormatter.moneyToString(CurrencyFormatter.MAX_MONEY)
        ) else ""
    }
}
