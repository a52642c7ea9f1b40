/*
 * Edits one wallet's name, balance, savings or debts, logo and color, and returns it to the
 * calling activity in a "wallet" extra with an "action" of "save" or "delete". onCreate reads the
 * wallet from the intent, fills the inputs, starts observing the wallet's history and builds the
 * logo spinner. The balance and savings fields validate each other: a change to either re-runs the
 * other's validator, and the savings switch re-validates both. The chosen color is held apart from
 * the wallet until saveWallet copies every field back, and walletNotSaved compares the fields
 * against the wallet to decide whether leaving needs a confirmation.
 */
package lorsalio.spendcontrol

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.colorpicker.ColorPickerDialog
import lorsalio.spendcontrol.adapters.HistoryWalletListAdapter
import lorsalio.spendcontrol.adapters.WalletLogoSpinnerAdapter
import lorsalio.spendcontrol.databinding.ActivityWalletBinding
import lorsalio.spendcontrol.db.HistoryWallet
import lorsalio.spendcontrol.db.HistoryWalletViewModel
import lorsalio.spendcontrol.db.Wallet
import lorsalio.spendcontrol.models.ThemedColors
import lorsalio.spendcontrol.models.WalletColors
import lorsalio.spendcontrol.models.WalletLogo
import lorsalio.spendcontrol.utils.CurrencyFormatter
import lorsalio.spendcontrol.utils.Routines

class WalletActivity : MyActivity() {

    private lateinit var walletColors: WalletColors
    /**
     * Set once in onCreate, with a fresh Wallet as fallback, so it is non-null afterwards;
     * saveWallet writes the edited fields into this same object before sending it back.
     */
    private var wallet : Wallet? = null
    private var historyWalletViewModel: HistoryWalletViewModel? = null
    private lateinit var binding: ActivityWalletBinding
    private lateinit var currencyFormatter: CurrencyFormatter
    private var spinnerAdapter: WalletLogoSpinnerAdapter? = null
    /**
     * Color key picked in the dialog; it reaches the wallet only on save, which lets
     * walletNotSaved detect a color change.
     */
    private var walletColor = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWalletBinding.inflate(layoutInflater)
        walletColors = WalletColors(this)

        setContentView(binding.root)

        val extras = intent.extras
        currencyFormatter = CurrencyFormatter(applicationContext)
        // API 33 and later use the typed getSerializable; older versions cast. A missing or
        // wrongly typed extra gives a new Wallet.
        wallet = extras?.let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getSerializable("wallet", Wallet::class.java) else it.getSerializable("wallet") as? Wallet } ?: Wallet()
        walletColor = wallet!!.color

        supportActionBar?.apply {
            // A wallet with a blank name gets the generic title.
            title = if (wallet?.name.isNullOrBlank()) getString(R.string.wallet) else wallet!!.name
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setColorPreview(walletColors.getColor(wallet!!.color))
        setupInputs(wallet!!)
        setupWalletHistory(wallet!!)

        setupLogo(wallet!!)

        binding.btnSelectColor.setOnClickListener { showColourPicker() }
        // Tapping the icon flips savings into debts and back, for example 500 to -500; zero has no
        // sign to flip.
        binding.imageSavings.setOnClickListener {
            if (0L != binding.walletSavings.money)
                binding.walletSavings.money = -binding.walletSavings.money
        }

        // Leaving only asks for confirmation when walletNotSaved finds a change; the neutral
        // button closes the dialog and keeps the activity open.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (walletNotSaved()) {
                    val alertDialog = AlertDialog.Builder(this@WalletActivity).apply {
                        setTitle(R.string.confirmation_title)
                        setMessage(R.string.confirmation_save)
                        // saveWallet finishes only when the wallet is valid.
                        setPositiveButton(R.string.Save) { _, _ -> saveWallet() }
                        setNeutralButton(R.string.Cancel, null)
                        setNegativeButton(R.string.NotSave) { _, _ -> finish() }
                    }
                    alertDialog.show()
                    vibration()
                }
                else {
                    this@WalletActivity.finish()
                }
            }
        })
    }

    private fun setupInputs(wallet: Wallet) {
        binding.walletValue.apply {
            setMoneyValidator(::validateWalletValue)
        }

        binding.walletSavings.apply {
            setMoneyValidator(::validateWalletSavings)

            onValueChanged { _, _, _ ->
                binding.walletValue.validate()
                // Debts cannot count toward the balance, so the switch is disabled for negative
                // savings and is unchecked below.
                binding.switchSavings.isEnabled = binding.walletSavings.money >= 0
                binding.imageSavings.setColorFilter(ThemedColors.getColorFromAttr(this@WalletActivity, if (binding.walletSavings.money < 0) R.attr.themedDebts else R.attr.themedLabelColor))
                if (binding.walletSavings.money > 0) {
                    binding.walletSavings.hint = getString(R.string.accumulated)
                } else if (binding.walletSavings.money < 0) {
                    binding.walletSavings.hint = getString(R.string.debts)
                    binding.switchSavings.isChecked = false
                } else {
                    binding.walletSavings.hint = getString(R.string.savings_or_debts)
                }
            }
        }

        binding.switchSavings.apply {
            setOnCheckedChangeListener { _, _ ->
                binding.walletValue.validate()
                binding.walletSavings.validate()
            }
        }

        binding.walletName.setText(wallet.name)
        // The listener set above fires here, re-validating both money fields.
        binding.switchSavings.isChecked = wallet.accumulationIncluded == 1

        // The stored value excludes included savings, because saveWallet subtracts them, so the
        // field adds them back: value 700 with savings 300 included shows 1000.
        val value = if (binding.switchSavings.isChecked) wallet.value + wallet.accumulation else wallet.value
        // Zero amounts leave the field empty. Focus goes to the balance when it is non-zero,
        // otherwise to savings when they are non-zero.
        if (0L != value) {
            binding.walletValue.apply {
                money = value
                requestFocus()
            }
        }
        if (0L != wallet.accumulation) {
            binding.walletSavings.apply {
                money = wallet.accumulation
                if (0L == value)
                    requestFocus()
            }
        }

        // Attached after the initial amounts are set, so that a balance change re-checks the rule
        // that the balance must cover the savings.
        binding.walletValue.onValueChanged { _, _, _ ->
            binding.walletSavings.validate()
        }

        // Runs both validators against the loaded amounts so the errors and the balance hint match
        // them from the start.
        binding.walletValue.validate()
        binding.walletSavings.validate()

        binding.walletName.setValidator (::validateWalletName)
    }

    private fun setupWalletHistory(wallet: Wallet) {

        val walletHistory = HistoryWalletListAdapter(this)
        binding.rvWalletHistory.adapter = walletHistory
        val llm = LinearLayoutManager(this)
        binding.rvWalletHistory.layoutManager = llm
        binding.rvWalletHistory.addItemDecoration(DividerItemDecoration(binding.rvWalletHistory.context, llm.orientation))
        historyWalletViewModel = ViewModelProvider(this).get(HistoryWalletViewModel::class.java)
        // The history list follows the view model's observable data for this wallet id and
        // refreshes whenever it changes.
        historyWalletViewModel!!.getWalletHistory(wallet.id).observe(this) { items -> walletHistory.setData(items) }

        // Registration happens during onCreate, before the activity starts, as the result API
        // requires.
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (RESULT_OK != result.resultCode) { return@registerForActivityResult }
            val data = result.data ?: return@registerForActivityResult
            val historyWallet = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) data.getSerializableExtra("historyWallet", HistoryWallet::class.java) else data.getSerializableExtra("historyWallet") as? HistoryWallet) ?: return@registerForActivityResult
            when (data.getStringExtra("action")) {
                "save" -> historyWalletViewModel?.update(historyWallet)
                "delete" -> historyWalletViewModel?.delete(historyWallet)
            }
        }

        // A long press asks first, then opens the editor with both the entry and its wallet.
        walletHistory.onItemLongClick = { historyWallet ->
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setTitle(R.string.confirmation_title)
            alertDialogBuilder.setMessage(R.string.confirmation_edit_history)
            alertDialogBuilder.setPositiveButton(R.string.Yes) { _, _ ->
                val intent = Intent(this, WalletHistoryEditActivity::class.java)
                Routines.logDebug("historyWallet = $historyWallet")
                intent.putExtra("historyWallet", historyWallet)
                intent.putExtra("wallet", wallet)
                launcher.launch(intent)
            }
            alertDialogBuilder.setNegativeButton(R.string.No, null)
            alertDialogBuilder.show()
        }
    }

    private fun setupLogo(wallet: Wallet) {
        // The order of this list sets the spinner positions; wallet.icon stores the logo's name,
        // not its position.
        val logos = ArrayList<WalletLogo>()
        logos.add(WalletLogo("ic_logo_wallet", R.drawable.ic_logo_wallet))
        logos.add(WalletLogo("ic_logo_card", R.drawable.ic_logo_card))
        logos.add(WalletLogo("ic_logo_bank", R.drawable.ic_logo_bank))
        logos.add(WalletLogo("ic_logo_invest", R.drawable.ic_logo_invest))
        logos.add(WalletLogo("ic_logo_work", R.drawable.ic_logo_work))
        spinnerAdapter = WalletLogoSpinnerAdapter(this, R.layout.wallet_logo, logos)
        val color: Int = walletColors.getColor(wallet.color)
        spinnerAdapter!!.setColor(color)

        binding.spinnerLogo.adapter = spinnerAdapter
        // The selection is found with indexOf on a WalletLogo that carries the stored icon name
        // and drawable 0.
        binding.spinnerLogo.setSelection(logos.indexOf(WalletLogo(wallet.icon, 0)))
    }

    private fun setColorPreview(@ColorInt color: Int) {
        binding.btnSelectColor.backgroundTintList = ColorStateList.valueOf(color)
    }

    private fun showColourPicker() {
        val colorPickerDialog = ColorPickerDialog()
        // The dialog opens on the currently picked color, not the saved one.
        colorPickerDialog.initialize(
            R.string.color_picker_default_title,
            walletColors.colorValues,
            walletColors.getColor(walletColor),
            4,  /* Number of columns   */
            2
        )
        colorPickerDialog.setOnColorSelectedListener { color ->
            walletColor = walletColors.getColorKey(color)
            val newColor: Int = walletColors.getColor(walletColor)
            spinnerAdapter!!.setColor(newColor)
            setColorPreview(color)
        }
        colorPickerDialog.show(fragmentManager, "colorpicker")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.edit_menu, menu)
        // Delete is hidden for id 0, the same id that walletNotSaved treats as a new wallet.
        if (0 == wallet?.id) {
            menu.findItem(R.id.action_delete).isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up button goes through the dispatcher, so it gets the same unsaved-changes
                // check as back.
                onBackPressedDispatcher.onBackPressed()
            }
            R.id.action_delete -> deleteWallet()
            R.id.action_save -> saveWallet()
        }
        return true
    }

    /**
     * Sends the wallet back unchanged with action "delete" after confirmation; this method leaves
     * the deletion to the caller.
     */
    private fun deleteWallet() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(R.string.confirmation_title)
        alertDialogBuilder.setMessage(R.string.confirmation_delete_wallet)
        alertDialogBuilder.setPositiveButton(R.string.Yes) { _, _ ->
            val intent = Intent()
            intent.putExtra("wallet", wallet)
            intent.putExtra("action", "delete")
            setResult(RESULT_OK, intent)
            finish()
        }
        alertDialogBuilder.setNegativeButton(R.string.No, null)
        alertDialogBuilder.show()
        vibration()
    }

    private fun saveWallet() {
        // The wallet fields are written only when they are valid, so a refused save leaves the
        // edits unsaved and the activity open.
        if (wallet != null && isWalletValid) {
            wallet!!.name = binding.walletName.text.toString()
            wallet!!.value = binding.walletValue.money
            wallet!!.icon = (binding.spinnerLogo.selectedItem as WalletLogo).name
            wallet!!.color = walletColor
            wallet!!.accumulation = binding.walletSavings.money
            wallet!!.accumulationIncluded = (if (binding.switchSavings.isChecked) 1 else 0)

            // The stored value excludes savings that are shown as part of the balance
            if (1 == wallet!!.accumulationIncluded)
                // Example: balance 1000 with savings 300 included is stored as value 700 and
                // accumulation 300.
                wallet!!.value -= wallet!!.accumulation
        }

        // Checked again so that an invalid form neither sets a result nor finishes.
        if (isWalletValid) {
            val intent = Intent()
            intent.putExtra("wallet", wallet)
            intent.putExtra("action", "save")
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Derives the value exactly as saveWallet would store it, so the comparison is like for like.
     * For example, stored 700 with 300 included against fields of 1000 and 300 gives 700, which
     * counts as no change.
     */
    private fun walletNotSaved(): Boolean {
        var result = false
        if (wallet != null) {
            val name = binding.walletName.text.toString()
            val value: Long
            val accumulation: Long
            val accumulationIncluded = binding.switchSavings.isChecked
            accumulation = binding.walletSavings.money
            value = binding.walletValue.money - if (accumulationIncluded) accumulation else 0
            val selectedLogo = binding.spinnerLogo.selectedItem as WalletLogo
            // A wallet with id 0 and an empty name and zero amounts counts as unchanged, even if
            // its logo or color changed.
            if (!((0 == wallet!!.id) && name.isBlank() && (0L == value) && (0L == accumulation))) {
                if (!(wallet!!.name == name && wallet!!.value == value && wallet!!.icon == selectedLogo.name
                        && wallet!!.accumulation == accumulation && (1 == wallet!!.accumulationIncluded) == accumulationIncluded
                        && wallet!!.color == walletColor)
                ) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Combines the latest validation state of all three inputs.
     */
    private val isWalletValid: Boolean
        get() = binding.walletValue.isValid && binding.walletSavings.isValid && binding.walletName.isValid

    /**
     * Also refreshes the balance hint on every validation, and returns the error text, left empty
     * when no rule fails.
     */
    fun validateWalletValue(value: Long): String {
        var errorMessage = ""
        updateValueHint()

        if (value > CurrencyFormatter.MAX_MONEY) {
            errorMessage = resources.getString(R.string.error_wallet_balance_large, currencyFormatter.moneyToString(CurrencyFormatter.MAX_MONEY))
        } else if (binding.switchSavings.isChecked && (value < binding.walletSavings.money)) {
            errorMessage = resources.getString(R.string.error_wallet_value_smaller_savings)
        }

        return errorMessage
    }

    /**
     * Only an upper limit applies; negative amounts are allowed because they stand for debts.
     */
    fun validateWalletSavings(value: Long): String {
        var errorMessage = ""
        if (value > CurrencyFormatter.MAX_MONEY) {
            errorMessage = resources.getString(R.string.error_wallet_accum_large, currencyFormatter.moneyToString(CurrencyFormatter.MAX_MONEY))
        }

        return errorMessage
    }

    fun validateWalletName(value: String): String {
        var errorMessage = ""
        if (value.isBlank()) {
            errorMessage = resources.getString(R.string.error_wallet_name_empty)
        }

        return errorMessage
    }

    private fun updateValueHint() {
        if (binding.switchSavings.isChecked) {
            val value = binding.walletValue.money
            val savings = binding.walletSavings.money
            // With savings included, the hint shows the formatted difference between balance and
            // savings, for example 700 spendable from 1000 with 300 saved.
            val availableBalance = currencyFormatter.diffToString(value, savings)
            binding.walletValue.hint = getString(R.string.balance_for_spend, availableBalance)
        } else {
            binding.walletValue.hint = getString(R.string.balance)
        }
    }
}
