/*
 * Screen for moving money between wallet balances, wallet accumulations and the income and
 * spending pseudo-accounts. Two spinners list accounts built from the observed wallet list. Each
 * amount or selection change recomputes a preview newValue on the chosen accounts and revalidates
 * the amount. makeTransfer writes the changed wallets through WalletViewModel, passes the account
 * pair to the transfer history and emits StatOutDateEvent, which this activity also subscribes to
 * in order to recalculate statistics. The history list follows the current profile, and a
 * "profileId" intent extra can switch that profile on create or on a new intent.
 */
package lorsalio.spendcontrol

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Spinner
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.switchMap
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import lorsalio.spendcontrol.adapters.AccountDropdownAdapter
import lorsalio.spendcontrol.adapters.HistoryTransferListAdapter
import lorsalio.spendcontrol.databinding.ActivityTransferBinding
import lorsalio.spendcontrol.db.HistoryTransferViewModel
import lorsalio.spendcontrol.db.StatViewModel
import lorsalio.spendcontrol.db.Wallet
import lorsalio.spendcontrol.db.WalletViewModel
import lorsalio.spendcontrol.events.StatOutDateEvent
import lorsalio.spendcontrol.models.Account
import lorsalio.spendcontrol.profile.ProfileViewModel
import lorsalio.spendcontrol.utils.CurrencyFormatter

class TransferActivity : MyActivity() {
    private lateinit var binding: ActivityTransferBinding
    private val profileViewModel by lazy {
        ViewModelProvider(this)[ProfileViewModel::class.java]
    }
    private val walletViewModel by lazy {
        ViewModelProvider(this)[WalletViewModel::class.java]
    }
    private val historyTransferViewModel by lazy {
        ViewModelProvider(this)[HistoryTransferViewModel::class.java]
    }
    private lateinit var currencyFormatter: CurrencyFormatter
    private val adapterFrom by lazy { AccountDropdownAdapter(this) }
    private val adapterTo by lazy { AccountDropdownAdapter(this) }

    /**
     * Follows the current profile. On a profile id change, both adapters drop their remembered
     * selection so updateWalletAdapters does not carry a choice over from another profile. A null
     * profile yields an empty history.
     */
    private val historyTransferLiveData by lazy {
        profileViewModel.currentProfileLiveData.switchMap { profile ->
            if (profile != null) {
                if (savedProfileId != profile.id) {
                    savedProfileId = profile.id
                    adapterFrom.selectedAccount = null
                    adapterTo.selectedAccount = null
                }
                historyTransferViewModel.getAll(profile.id)
            } else {
                MutableLiveData(listOf())
            }

        }
    }
    /**
     * Starts at -1 so the first non-null profile is treated as a change.
     */
    private var savedProfileId = -1

    /**
     * currencyFormatter must be assigned before the amount validator can run, because validate
     * formats the limit with it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTransferBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)

        currencyFormatter = CurrencyFormatter(applicationContext)
        initIntentHandling(intent)
        initUI()
        observeWallets()
        observeHistoryTransfers()
        subscribeStatOutDateEvent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent is needed because updateWalletAdapters reads the "wallet" extra from the
        // activity's current intent on the next wallet emission.
        setIntent(intent)
        initIntentHandling(intent)
    }

    private fun initIntentHandling(intent: Intent?) {
        intent?.let {
            // -1 marks a missing extra, and then the current profile is left alone.
            val profileId = it.getIntExtra("profileId", -1)
            if (profileId != -1) {
                profileViewModel.switchProfile(profileId)
            }
        }
    }

    private fun initUI() {

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.transfers_title)
        }

        setupSpinner(binding.transferFrom, adapterFrom)
        setupSpinner(binding.transferTo, adapterTo)
        setupValueInput()
        setupBackPressedHandler()

        binding.btnOK.setOnClickListener {
            makeTransfer()
        }

        binding.arrowTransfer.setOnClickListener {
            swapAccounts()
        }

    }

    /**
     * Every selection recomputes the preview and revalidates the amount, since the same-account
     * check and the balance limit depend on both spinners.
     */
    private fun setupSpinner(
        spinner: Spinner, adapter: AccountDropdownAdapter,
        onItemSelected: (Account) -> Unit = {}
    ) {
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                (spinner.selectedItem as? Account)?.let {
                    onItemSelected(it)
                    updateValues()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    private fun updateValues() {
        updateChangeValue(binding.transferValue.money)
        binding.transferValue.validate()
    }

    private fun setupBackPressedHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A positive amount asks for confirmation: Save finishes only after a successful
                // transfer, NotSave discards it, and Cancel keeps the screen open. Otherwise back
                // finishes at once.
                if (binding.transferValue.money > 0) {
                    AlertDialog.Builder(this@TransferActivity)
                        .setTitle(R.string.confirmation_title)
                        .setMessage(R.string.confirmation_save)
                        .setPositiveButton(R.string.Save) { _, _ ->
                            // A refused amount keeps the screen open with its message.
                            if (makeTransfer()) finish()
                        }
                        .setNeutralButton(R.string.Cancel, null)
                        .setNegativeButton(R.string.NotSave) { _, _ ->
                            finish()
                        }
                        .show()
                    vibration()
                    return
                }

                finish()
            }
        })
    }

    private fun setupValueInput() {
        // Any of these four keyboard actions submits the transfer. Returning true consumes the
        // action so the keyboard's default handling does not also run.
        binding.transferValue.editText?.setOnEditorActionListener { _, actionId: Int, _ ->
            if (intArrayOf(
                    EditorInfo.IME_ACTION_DONE,
                    EditorInfo.IME_ACTION_NEXT,
                    EditorInfo.IME_ACTION_GO,
                    EditorInfo.IME_ACTION_SEND
                ).contains(actionId)
            ) {
                makeTransfer()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Text changes refresh only the preview; error messages come from the validator below.
        binding.transferValue.onValueChanged { _, _, _ ->
            updateChangeValue(binding.transferValue.money)
        }

        // validate returns the error text, or an empty string when no check fails.
        binding.transferValue.setMoneyValidator { v ->
            validate(v)
        }
    }

    private fun observeWallets() {
        walletViewModel.walletsLiveData.observe(this) { wallets ->
            updateWalletAdapters(wallets)
        }
    }

    /**
     * Rebuilds both lists on every wallet emission. Example with wallet A (value 0) and wallet B
     * (value 500): From is income, A accumulation, B balance, B accumulation. To is spending, A
     * balance, A accumulation, B balance, B accumulation.
     */
    private fun updateWalletAdapters(wallets: List<Wallet>) {
        adapterFrom.clearItems()
        adapterTo.clearItems()

        adapterFrom.addItem(
            Account(
                -1,
                getString(R.string.income),
                "income", "ic_money", "wallet_teal"
            )
        )
        adapterTo.addItem(
            Account(
                -1,
                getString(R.string.spending),
                "spending", "ic_shopping_cart", "wallet_red"
            )
        )

        for (wallet in wallets) {
            // A balance under 1 cannot be a source, so it is left out of the From list.
            if (wallet.value >= 1L) {
                adapterFrom.addItem(
                    Account(
                        wallet.id,
                        wallet.name,
                        "balance",
                        wallet.icon,
                        wallet.color,
                        wallet.value
                    )
                )
            }

            adapterFrom.addItem(
                Account(
                    wallet.id,
                    wallet.name,
                    "accumulation",
                    wallet.icon,
                    wallet.color,
                    wallet.accumulation
                )
            )

            adapterTo.addItem(
                Account(
                    wallet.id,
                    wallet.name,
                    "balance",
                    wallet.icon,
                    wallet.color,
                    wallet.value
                )
            )

            adapterTo.addItem(
                Account(
                    wallet.id,
                    wallet.name,
                    "accumulation",
                    wallet.icon,
                    wallet.color,
                    wallet.accumulation
                )
            )
        }

        adapterFrom.notifyDataSetChanged()
        adapterTo.notifyDataSetChanged()

        val wallet =
            intent.extras?.let {
                // API 33 and newer use the typed getSerializable overload; older versions cast the
                // result of the deprecated call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    it.getSerializable(
                        "wallet",
                        Wallet::class.java
                    )
                else
                    @Suppress("DEPRECATION") it.getSerializable("wallet") as? Wallet
            }

        // An existing selection wins. Next comes the intent's wallet, then index 1, the first
        // entry after the income item.
        adapterFrom.selectedAccount = adapterFrom.selectedAccount
            ?: if (wallet != null) adapterFrom.findAccount(wallet.id)
            else if (adapterFrom.count > 0) adapterFrom.getItem(1)
            else null

        val position = adapterFrom.getSelectedPosition()
        // Passing false selects the item without animation.
        binding.transferFrom.setSelection(position, false)

    }

    private val isSameWallets: Boolean
        get() {
            val fromItem = binding.transferFrom.selectedItem as Account
            val toItem = binding.transferTo.selectedItem as Account
            // Accounts match on id plus type. For example, 3 with "balance" gives "3balance",
            // which differs from "3accumulation". Income and spending share id -1 but still differ
            // by type.
            return fromItem.id.toString() + fromItem.type == toItem.id.toString() + toItem.type
        }

    private fun updateChangeValue(value: Long) {
        val from = binding.transferFrom.adapter as AccountDropdownAdapter
        val to = binding.transferTo.adapter as AccountDropdownAdapter

        val fromAccount = binding.transferFrom.selectedItem as Account
        val toAccount = binding.transferTo.selectedItem as Account

        // The parameter is shadowed so it can be forced to zero for identical accounts.
        var value = value
        if (isSameWallets)
            value = 0

        // Accounts chosen before keep no preview.
        (0 until from.count).forEach { from.getItem(it)?.newValue = null }
        (0 until to.count).forEach { to.getItem(it)?.newValue = null }
        // A zero or same-account amount clears both previews. Example: a 1000 balance sending 300
        // to a 200 accumulation shows 700 and 500.
        fromAccount.newValue = if (value == 0L) null else fromAccount.value - value
        toAccount.newValue = if (value == 0L) null else toAccount.value + value

        from.notifyDataSetChanged()
        to.notifyDataSetChanged()
    }

    /**
     * Checks run in a fixed order: an empty field shows no error, then the same-account check,
     * then a non-positive amount, then the upper limit.
     */
    private fun validate(money: Long): String {
        if (binding.transferValue.text.isNullOrEmpty())
            return ""

        if (isSameWallets)
            return resources.getString(R.string.error_same_wallets)

        if (money <= 0)
            return resources.getString(R.string.error_amount_empty)

        val wallet = binding.transferFrom.selectedItem as Account
        // Income and accumulation sources are not limited by the balance
        val maxValue =
            if (wallet.type == "income" || wallet.type == "accumulation") CurrencyFormatter.MAX_MONEY else wallet.value
        // Example: a balance source of 500 with an amount of 600 reports error_amount_large with
        // 500 formatted.
        if (money > maxValue)
            return resources.getString(
                R.string.error_amount_large,
                currencyFormatter.moneyToString(maxValue)
            )

        return ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home arrow goes through the back dispatcher, so it gets the same confirmation
            // dialog; every item returns true.
            onBackPressedDispatcher.onBackPressed()
        }

        return true
    }

    /**
     * Returns whether the transfer was made.
     */
    private fun makeTransfer(view: View? = null): Boolean {
        // Validating here shows messages even when the field was never edited.
        binding.transferValue.validate()
        if (!binding.transferValue.isValid())
            return false

        val amount = binding.transferValue.money
        val fromAccount = binding.transferFrom.selectedItem as Account
        val toAccount = binding.transferTo.selectedItem as Account

        // Remembered so that a rebuild of the lists after the wallet update keeps this pair
        // selected.
        adapterFrom.selectedAccount = fromAccount
        adapterTo.selectedAccount = toAccount

        // A side whose lookup returns null is not written.
        val walletFrom = walletViewModel.get(fromAccount.id)
        val walletTo = walletViewModel.get(toAccount.id)


        if (walletFrom != null) {
            // The account type picks the field; any other type changes neither field, but the
            // wallet is still passed to update.
            if (fromAccount.type == "balance") {
                walletFrom.value = walletFrom.value - amount
            } else if (fromAccount.type == "accumulation") {
                walletFrom.accumulation = walletFrom.accumulation - amount
            }

            walletViewModel.update(walletFrom)
        }

        if (walletTo != null) {
            if (toAccount.type == "balance") {
                walletTo.value = walletTo.value + amount
            } else if (toAccount.type == "accumulation") {
                walletTo.accumulation = walletTo.accumulation + amount
            }

            walletViewModel.update(walletTo)
        }

        historyTransferViewModel.updateTransfer(fromAccount, toAccount)

        // This activity's own subscription reacts to the event by recalculating statistics.
        StatOutDateEvent().emit()

        binding.transferValue.setText("")
        // The keyboard is hidden and focus cleared only when some view holds focus.
        val viewFocus = currentFocus
        if (viewFocus != null) {
            (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                viewFocus.windowToken, 0
            )
            binding.transferValue.clearFocus()
        }
        return true
    }

    private fun swapAccounts() {
        val fromAccount = binding.transferFrom.selectedItem as Account
        val toAccount = binding.transferTo.selectedItem as Account

        // An account missing from the opposite list falls back to position 0. For example, income
        // as the source becomes spending as the destination, because To has no income entry.
        var posFrom = adapterFrom.getPos(toAccount)
        if (posFrom == -1) posFrom = 0

        var posTo = adapterTo.getPos(fromAccount)
        if (posTo == -1) posTo = 0

        binding.transferFrom.setSelection(posFrom, false)
        binding.transferTo.setSelection(posTo, false)
    }

    private fun observeHistoryTransfers() {
        val adapter = HistoryTransferListAdapter(this)
        // A history row maps its source and destination wallet ids and accumulation flags back to
        // accounts. Both spinners change only when both accounts are found.
        adapter.onItemClick = {
            val fromAccount = adapterFrom.findAccount(it.idWalletSrc, it.accumulationSrc)
            val toAccount = adapterTo.findAccount(it.idWalletDst, it.accumulationDst)
            val fromPos = fromAccount?.let { adapterFrom.getPos(it) } ?: -1
            val toPos = toAccount?.let { adapterTo.getPos(it) } ?: -1

            if (fromPos != -1 && toPos != -1) {
                binding.transferFrom.setSelection(fromPos)
                binding.transferTo.setSelection(toPos)
                adapterFrom.selectedAccount = fromAccount
                adapterTo.selectedAccount = toAccount
            }
        }

        historyTransferLiveData.observe(this) {
            // The history title is hidden while there are no transfers.
            binding.tvHistoryTitle.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            adapter.setHistoryTransfers(it)
        }

        val linearLayoutManager = LinearLayoutManager(this)
        binding.rvHistoryTransfer.addItemDecoration(
            DividerItemDecoration(
                binding.rvHistoryTransfer.context,
                linearLayoutManager.orientation
            )
        )
        binding.rvHistoryTransfer.layoutManager = linearLayoutManager
        binding.rvHistoryTransfer.adapter = adapter
    }

    private fun subscribeStatOutDateEvent() {
        // Registered under the key "TransferActivity". The StatViewModel is fetched only when an
        // event arrives.
        StatOutDateEvent.subscribe("TransferActivity") {
            val statViewModel = ViewModelProvider(this)[StatViewModel::class.java]
            statViewModel.recalculateStat()
        }
    }
}
