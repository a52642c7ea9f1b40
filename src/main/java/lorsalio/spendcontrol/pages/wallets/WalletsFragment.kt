/*
 * Shows the user's wallets as a list and as a pie chart of each wallet's share, both redrawn from
 * the activity-scoped WalletViewModel's walletsLiveData. Taps and long taps open either the wallet
 * editor or the transfer screen, as chosen in the default preferences. The editor's result comes
 * back through editWalletLauncher and becomes an insert, update or delete on the view model, which
 * in turn feeds the observer. onCreate must obtain the view model before onCreateView uses it. The
 * add-wallet menu item checks walletsCount, which the observer keeps current.
 */
package lorsalio.spendcontrol.pages.wallets

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import kotlin.math.abs
import lorsalio.spendcontrol.AppSpendControl
import lorsalio.spendcontrol.MainActivity
import lorsalio.spendcontrol.PurchaseActivity
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.TransferActivity
import lorsalio.spendcontrol.WalletActivity
import lorsalio.spendcontrol.adapters.WalletListAdapter
import lorsalio.spendcontrol.databinding.FragmentWalletsBinding
import lorsalio.spendcontrol.db.Wallet
import lorsalio.spendcontrol.db.WalletViewModel
import lorsalio.spendcontrol.events.FormatChangeEvent
import lorsalio.spendcontrol.eventsV2.NavigationEvent
import lorsalio.spendcontrol.models.WalletColors
import lorsalio.spendcontrol.pages.PageFragment

class WalletsFragment : PageFragment(NavigationEvent.NavigateToWallets) {

    /**
     * Set on every emission of walletsLiveData and read only by the add-wallet limit check, so it
     * stays 0 until the first list arrives.
     */
    private var walletsCount = 0
    private lateinit var binding: FragmentWalletsBinding

    private var chartWallets: PieChart? = null
    private lateinit var walletColors: WalletColors

    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * its data.
     */
    private var walletViewModel: WalletViewModel? = null


    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    private val editWalletLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            var wallet: Wallet? = null;
            val data = it.data
            if (data != null) {
                // From API 33 the typed overload is used; on older versions the cast with as?
                // yields null when the extra is absent or not a Wallet.
                wallet = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getSerializableExtra("wallet", Wallet::class.java)
                } else {
                    data.getSerializableExtra("wallet") as? Wallet
                }
            }
            if (data != null && wallet != null) {
                // An id of 0 marks a wallet not yet stored, so it is inserted; any other id is
                // updated. A missing or unknown action changes nothing.
                when (data.getStringExtra("action")) {
                    "save" -> if (wallet.id == 0) walletViewModel?.insert(wallet) else walletViewModel?.update(wallet)
                    "delete" -> walletViewModel?.delete(wallet)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        walletViewModel =
            ViewModelProvider(requireActivity())[WalletViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWalletsBinding.inflate(inflater, container, false)

        walletColors = WalletColors(requireActivity())

        val recyclerView = binding.rvWallets

        setHasOptionsMenu(true)

        // The adapter belongs to MainActivity, so the click callbacks assigned below replace its
        // callbacks each time this view is created.
        recyclerView.adapter = (activity as MainActivity).adapter

        // Rebinds every row when the display format changes, under the fixed key
        // "WalletsFragment".
        FormatChangeEvent.subscribe("WalletsFragment") { recyclerView.adapter?.notifyDataSetChanged() }

        val layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
            DividerItemDecoration(recyclerView.context, layoutManager.orientation)
        )
        recyclerView.layoutManager = layoutManager
        // By default a tap opens the editor and a long tap opens the transfer screen; any stored
        // value other than "wallet" leads to the transfer screen.
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        (recyclerView.adapter as WalletListAdapter).onItemClick = { wallet: Wallet ->
            if ("wallet" == prefs.getString(
                    "clickWallet",
                    "wallet"
                )
            ) openWallet(wallet) else openTransfer(wallet)
        }

        (recyclerView.adapter as WalletListAdapter).onItemLongClick = { wallet: Wallet ->
            if ("wallet" == prefs.getString(
                    "longClickWallet",
                    "transfer"
                )
            ) openWallet(
                wallet
            ) else openTransfer(wallet)
        }

        //ChartWallets
        chartWallets = binding.chartWallets
        // The chart is display-only: no legend, no description and no touch handling.
        if (chartWallets != null) {
            chartWallets!!.setHoleColor(Color.TRANSPARENT)
            chartWallets!!.legend.isEnabled = false
            chartWallets!!.description.isEnabled = false
            chartWallets!!.isTouchEnabled = false
            chartWallets!!.setCenterTextSize(18f)
        }

        //слушатель свайпа вниз для обновления
        binding.swipeContainer.setOnRefreshListener {
            // The callback stops the refresh spinner once the view model has finished reloading.
            walletViewModel?.updateWalletsLiveData { binding.swipeContainer.isRefreshing = false }
        }

        //слушатель события скролла. Суть: при скролле нельзя обновлять список кошельков
        binding.nestedScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            binding.swipeContainer.isEnabled = scrollY == 0
        }

        //обновление информации
        walletViewModel?.walletsLiveData?.observe(viewLifecycleOwner) { walletEntities: List<Wallet>? ->
            walletsCount = walletEntities!!.size

            // The count is updated even when the chart is skipped because the fragment is detached
            // or the chart is absent.
            if (chartWallets != null && activity != null) {
                if (walletEntities.isNotEmpty()) {
                    // These track the largest slice so that the centre text can show its share in
                    // its wallet's colour.
                    var totalValue: Long = 0
                    var maxValue: Long = 0
                    var centerColor = 0
                    var maxStr: String? = ""
                    val entries = ArrayList<PieEntry>()
                    val colors = ArrayList<Int>()
                    for (wallet in walletEntities) {
                        val color = walletColors.getColor(wallet.color)
                        // A slice counts the magnitudes of the balance and the accumulation, so
                        // value 500 with accumulation -200 gives 700, as does value -500 with 200.
                        // No slice is negative, and the total is never below the largest.
                        val value = abs(wallet.value) + abs(wallet.accumulation)
                        totalValue += value
                        // The strict comparison keeps the first of several equal largest wallets.
                        if (value > maxValue) {
                            maxValue = value
                            maxStr = wallet.name
                            centerColor = color
                        }
                        entries.add(PieEntry(value.toFloat()))
                        colors.add(color)
                    }
                    chartWallets!!.setCenterTextColor(centerColor)
                    // Integer percentage, truncated: a largest slice of 700 in a total of 1000
                    // gives "70%", and 333 in 1000 gives "33%". When every slice is 0, maxValue
                    // stays 0 and the text is empty, which avoids dividing by zero.
                    val totalStr = if (maxValue > 0) (100 * maxValue / totalValue).toString() + "%" else ""
                    chartWallets!!.centerText = totalStr
                    // The tooltip needs API 26; with values 700 of 1000 for a wallet named Cash it
                    // reads "Cash: 70%".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) chartWallets!!.tooltipText =
                        maxStr + ": " + totalStr
                    val dataSet = PieDataSet(entries, "")
                    dataSet.colors = colors
                    // Slices carry no value labels; the only figure shown is the centre text.
                    dataSet.setDrawValues(false)
                    val data = PieData(dataSet)
                    chartWallets!!.data = data
                    chartWallets!!.invalidate()
                    // Once data exists, the introductory placeholder is swapped for the chart.
                    binding.viewAboutWallets.root.visibility = View.GONE
                    chartWallets?.visibility = View.VISIBLE
                } else {
                    // With no wallets the chart is hidden and the introductory view explains
                    // wallets instead.
                    chartWallets?.visibility = View.GONE
                    binding.viewAboutWallets.root.visibility = View.VISIBLE
                }
            }
        }
        return binding.root
    }

    private fun openWallet(wallet: Wallet?) {
        val intent = Intent(activity, WalletActivity::class.java)
        // A null wallet starts the editor without the extra, which the result handler then
        // receives as a new wallet with id 0.
        if (wallet != null) {
            intent.putExtra("wallet", wallet)
        }
        editWalletLauncher.launch(intent)
    }

    private fun openTransfer(wallet: Wallet) {
        val intent = Intent(activity, TransferActivity::class.java)
        intent.putExtra("wallet", wallet)
        // Started without a result callback, so nothing here reacts when the transfer screen
        // closes.
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.wallets_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add_wallet -> {
                // With three or more wallets and no full version, a dialog offers the purchase
                // screen instead of opening the editor; below that count, or with the full
                // version, a blank editor opens.
                if (walletsCount >= 3 && !(requireActivity().application as AppSpendControl).isFullVersion) {
                    with(AlertDialog.Builder(requireActivity())) {
                        setTitle(R.string.purchase_required)
                        setMessage(R.string.wallets_restriction)
                        setPositiveButton(R.string.buy_full_version
                        ) { _, _ -> startActivity(Intent(activity, PurchaseActivity::class.java)) }
                        setNegativeButton(R.string.Cancel, null)
                        show()
                    }
                } else openWallet(null)
                return true
            }
        }
        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }
}
