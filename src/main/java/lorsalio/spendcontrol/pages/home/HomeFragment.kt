/*
 * Shows the home page of the spending tracker: today's limit, days until payday, a balance pie
 * chart and two line charts of limit, accumulation and debts, by day and by month. The charts are
 * rebuilt from the StatViewModel LiveData lists allDays and allMonths. The counters and pie chart
 * come from showCounters, which reads the view model's counters and calcCurrentStat. showCounters
 * runs on resume and on each DataUpdateEvent, and it relies on binding and statViewModel having
 * been set in onCreateView first. Picking a payday stores it in ProfilePreferences and the view
 * model, then emits StatOutDateEvent. The backup and restore menu items are limited to the full
 * version and hand the chosen document URI to MainActivity.
 */
package lorsalio.spendcontrol.pages.home

import android.app.Activity
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import java.text.SimpleDateFormat
import java.util.Calendar
import lorsalio.spendcontrol.AppSpendControl
import lorsalio.spendcontrol.MainActivity
import lorsalio.spendcontrol.PurchaseActivity
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.databinding.FragmentHomeBinding
import lorsalio.spendcontrol.db.StatViewModel
import lorsalio.spendcontrol.db.WalletViewModel
import lorsalio.spendcontrol.events.DataUpdateEvent
import lorsalio.spendcontrol.events.StatOutDateEvent
import lorsalio.spendcontrol.eventsV2.NavigationEvent
import lorsalio.spendcontrol.models.ThemedColors
import lorsalio.spendcontrol.pages.PageFragment
import lorsalio.spendcontrol.profile.ProfilePreferences
import lorsalio.spendcontrol.utils.CurrencyFormatter
import lorsalio.spendcontrol.utils.DateRoutines
import lorsalio.spendcontrol.utils.Routines
import lorsalio.spendcontrol.utils.XAxisDateFormatter
import lorsalio.spendcontrol.utils.XAxisMonthFormatter

/**
 * The page fragment that PageFragment ties to NavigationEvent.NavigateToHome.
 */
class HomeFragment : PageFragment(NavigationEvent.NavigateToHome) {

    /**
     * Assigned in onCreateView; any access before that throws, because the property is lateinit.
     */
    internal lateinit var binding: FragmentHomeBinding
    /**
     * Filled from the activity-scoped ViewModelProvider in onCreateView, so it is shared with
     * other fragments of the same activity; showCounters dereferences it with !! and so needs it
     * to be set.
     */
    private var statViewModel: StatViewModel? = null
    private var walletViewModel: WalletViewModel? = null
    private lateinit var currencyFormatter: CurrencyFormatter

    /**
     * Both launchers are registered as field initializers because AndroidX requires
     * registerForActivityResult to be called before the fragment is started. Only a RESULT_OK
     * result with a non-null intent is passed on, and its URI goes to
     * MainActivity.exportZipDatabase.
     */
    private val exportLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            (activity as MainActivity).exportZipDatabase(result.data!!.data)
        }
    }
    /**
     * Same contract as exportLauncher, but the picked document URI goes to
     * MainActivity.importDatabase.
     */
    private val importLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            (activity as MainActivity).importDatabase(result.data!!.data)
        }
    }

    /**
     * Wires up every view: it configures the pie chart, sets click, refresh and scroll listeners,
     * and installs the two chart observers, the data-update subscription and the payday picker.
     * All of this happens only while an activity is attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        currencyFormatter = CurrencyFormatter(requireContext())
        // Enables onCreateOptionsMenu, so the backup, restore and share menu from home_menu
        // appears.
        setHasOptionsMenu(true)

        activity?.let {

            // Theme colours are resolved once here and captured by the observer lambdas, so a
            // chart redraw does not look up the attributes again.
            val themedLimit = ThemedColors.getColorFromAttr(requireActivity(), R.attr.themedLimit)
            val themedPlus = ThemedColors.getColorFromAttr(requireActivity(), R.attr.themedPlusColor)
            val themedMinus = ThemedColors.getColorFromAttr(requireActivity(), R.attr.themedMinusColor)
            val themedSavings = ThemedColors.getColorFromAttr(requireActivity(), R.attr.themedSavingsColor)
            val themedDebts = ThemedColors.getColorFromAttr(requireActivity(), R.attr.themedDebts)

            val preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity())

            // Both view models come from the activity's provider, so their LiveData and datePayday
            // persist across recreations of this fragment's view.
            statViewModel = ViewModelProvider(requireActivity()).get(StatViewModel::class.java)
            walletViewModel = ViewModelProvider(requireActivity()).get(WalletViewModel::class.java)

            // The pie chart is display only, with touch off. Its transparent 60 percent hole holds
            // center text in the savings colour, which showCounters sets to the accumulated share.
            binding.chartBalance.let { chart ->
                chart.legend.isEnabled = false
                chart.description.isEnabled = false
                chart.setTouchEnabled(false)
                chart.setDrawHoleEnabled(true)
                chart.setHoleColor(Color.TRANSPARENT)
                chart.setHoleRadius(60f)
                chart.setCenterTextSize(16f)
                chart.setCenterTextColor(themedSavings)
            }

            binding.balanceLayout.root.setOnClickListener {
                (activity as MainActivity).showWalletsPage()
            }
            binding.viewReadHelp.root.setOnClickListener {
                (activity as MainActivity).showHelpPage()
                // Remembers that the help card was opened, so the fallback branches of both
                // observers stop showing it again.
                preferences.edit { putBoolean("viewReadHelpClicked", true) }
            }
            binding.swipeContainer.setOnRefreshListener {
                // The refresh spinner is cleared only from the completion callback of
                // updateWalletsLiveData, so it stays visible until the wallet reload reports back.
                walletViewModel?.updateWalletsLiveData {
                    binding.swipeContainer.isRefreshing = false
                }
            }

            // Pull to refresh is enabled only while the scroll view is at the very top. Otherwise,
            // a downward swipe inside scrolled content would trigger a refresh instead of
            // scrolling up.
            binding.nestedScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                binding.swipeContainer.isEnabled = scrollY == 0
            })

            // Observers are tied to this view's lifecycle, so they end with it. The activity check
            // below returns early should one fire while the fragment is detached.
            statViewModel!!.allDays.observe(viewLifecycleOwner) { allDays ->

                binding.tomorrowLimitDiff.visibility = View.GONE
                // Both views are hidden before the size check, so they stay hidden when there are
                // fewer than two days or when the activity is gone.
                binding.chartLimit.visibility = View.GONE

                activity ?: return@observe

                // The daily chart and the limit change need at least two days. With zero or one
                // entry, the else branch runs instead.
                if (allDays.isNotEmpty() && allDays.size >= 2) {

                    binding.viewReadHelp.root.visibility = View.GONE
                    binding.chartLimit.setNoDataTextColor(Color.TRANSPARENT)

                    // The change in limit is computed from the two most recent days, at indices 0
                    // and 1.
                    val diffLimit = if (allDays.size > 1) currencyFormatter.diff(allDays[0].limit, allDays[1].limit) else 0L

                    //показываем изменение лимита на завтра
                    binding.tomorrowLimitDiff.run {
                        // A zero change hides the label. A positive change is shown in the plus
                        // colour and a negative one in the minus colour.
                        if (diffLimit != 0L) {
                            setMoney(diffLimit)
                            val color = if (diffLimit > 0) themedPlus else themedMinus
                            setTextColor(color)
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }

                    //показываем график накопления
                    binding.chartLimit.let {
                        binding.viewAboutHome.root.visibility = View.INVISIBLE
                        binding.viewReadHelp.root.visibility = View.INVISIBLE
                        it.visibility = View.VISIBLE
                        val xAxis = it.xAxis
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        xAxis.setDrawGridLines(false)
                        // The x values are epoch milliseconds, so a granularity of
                        // AlarmManager.INTERVAL_DAY (86,400,000 ms) keeps at most one label per
                        // day.
                        xAxis.granularity = AlarmManager.INTERVAL_DAY.toFloat()
                        xAxis.textSize = 12f
                        xAxis.textColor = ContextCompat.getColor(requireActivity(), android.R.color.tab_indicator_text)
                        xAxis.valueFormatter = XAxisDateFormatter()
                        xAxis.labelCount = 3

                        //ось лимита
                        val axisLeft = it.axisLeft
                        axisLeft.setTextColor(themedLimit)
                        axisLeft.textSize = 14f
                        axisLeft.granularity = 1f
                        axisLeft.setDrawGridLines(false)

                        //ось накопления
                        val axisRight = it.axisRight
                        axisRight.setTextColor(themedSavings)
                        axisRight.textSize = 14f
                        axisRight.granularity = 1f
                        axisRight.setDrawGridLines(false)

                        //легенда
                        it.legend.run {
                            textSize = 14f
                            textColor = ContextCompat.getColor(requireActivity(), android.R.color.tab_indicator_text)
                            verticalAlignment = Legend.LegendVerticalAlignment.TOP
                            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
                        }

                        val entriesLimit: MutableList<Entry> = arrayListOf()
                        val entriesAccumulation: MutableList<Entry> = arrayListOf()
                        val entriesDebts: MutableList<Entry> = arrayListOf()

                        //allDays содержит данные с последней даты к первой и предполагается что в разрыве нет дней т.е. пусты дни без трат
                        allDays.reversed().forEach {
                            entriesLimit.add(Entry(DateRoutines.getTimestamp(it.date).toFloat(), it.limit / 100f))
                            entriesAccumulation.add(Entry(DateRoutines.getTimestamp(it.date).toFloat(), it.accumulation / 100f))
                            entriesDebts.add(Entry(DateRoutines.getTimestamp(it.date).toFloat(), it.debt / 100f))
                        }

                        // The limit series is the only filled one and uses the left axis.
                        // Accumulation and debts share the right axis, so the two scales can
                        // differ.
                        val dataSetLimit = LineDataSet(entriesLimit, getString(R.string.limit)).apply {
                            color = themedLimit
                            setDrawCircles(false)
                            setDrawValues(false)
                            lineWidth = 2f
                            setDrawFilled(true)
                            fillAlpha = 30
                            fillColor = themedLimit
                            axisDependency = YAxis.AxisDependency.LEFT
                        }
                        val dataSetAccumulation = LineDataSet(entriesAccumulation, getString(R.string.accumulated)).apply {
                            color = themedSavings
                            setDrawCircles(false)
                            setDrawValues(false)
                            lineWidth = 2f
                            axisDependency = YAxis.AxisDependency.RIGHT
                        }
                        val dataSetDebts = LineDataSet(entriesDebts, getString(R.string.debts)).apply {
                            color = themedDebts
                            setDrawCircles(false)
                            setDrawValues(false)
                            lineWidth = 2f
                            axisDependency = YAxis.AxisDependency.RIGHT
                        }
                        // The debts line is added only when at least one day has a debt above
                        // zero. Otherwise the chart and its legend show just limit and
                        // accumulation.
                        val lineData = if (entriesDebts.any { it.y > 0 }) LineData(dataSetLimit, dataSetAccumulation, dataSetDebts) else LineData(dataSetLimit, dataSetAccumulation)
                        it.data = lineData
                        it.description = null
                        it.invalidate()

                        // The number of axis labels depends on the chart's measured height, so a
                        // one-shot global layout listener applies it after measurement. When
                        // container is null, the default label count stays.
                        if(container != null) {
                            // число подписей осей зависит от высоты графика, известной после измерения
                            container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    // The listener waits for a layout that has given the container
                                    // a non-zero size, then removes itself so the adjustment runs
                                    // only once. A chart 150 px tall gets 2 labels per axis and
                                    // one 300 px tall gets 4. A chart 400 px or taller keeps the
                                    // library default.
                                    if (container.measuredWidth > 0 && container.measuredHeight > 0) {
                                        container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                        binding.chartLimit.let {
                                            if (it.height < 200) {
                                                it.axisRight.setLabelCount(2, false)
                                                it.axisLeft.setLabelCount(2, false)
                                            } else if (it.height < 400) {
                                                it.axisRight.setLabelCount(4, false)
                                                it.axisLeft.setLabelCount(4, false)
                                            }
                                            it.invalidate()
                                        }
                                        binding.chartBalance.invalidate()
                                    }
                                }
                            })
                        }
                    }
                } else {
                    binding.chartStatAverage.visibility = View.GONE
                    // When there is too little data, the help card is shown only if the user has
                    // not opened help before.
                    if (!preferences.getBoolean("viewReadHelpClicked", false)) {
                        binding.viewReadHelp.root.visibility = View.VISIBLE
                    }
                }
            }

            // Builds the monthly chart in the same way as the daily one, but it needs more than
            // one month and uses the average_limit label.
            statViewModel!!.allMonths.observe(viewLifecycleOwner) { allMonths ->
                activity ?: return@observe

                binding.chartStatAverage.setNoDataTextColor(Color.TRANSPARENT)

                if (allMonths.isNotEmpty() && allMonths.size > 1) {
                    binding.chartStatAverage.let {
                        // Whether the monthly chart is visible comes from the monthGraphShown
                        // preference, which defaults to shown. onResume applies the same
                        // preference again after settings may have changed.
                        it.visibility = if (preferences.getBoolean("monthGraphShown", true))
                            View.VISIBLE
                        else View.GONE

                        //нижняя ось
                        val xAxis = it.xAxis
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        xAxis.setDrawGridLines(false)
                        // The granularity is set to 28 days in milliseconds, so monthly points are
                        // not labelled more than once per 28 days.
                        xAxis.granularity = AlarmManager.INTERVAL_DAY.toFloat()*28
                        xAxis.textSize = 12f
                        xAxis.textColor = ContextCompat.getColor(requireActivity(), android.R.color.tab_indicator_text)
                        xAxis.valueFormatter = XAxisMonthFormatter()
                        xAxis.labelCount = 3

                        //ось лимита
                        val axisLeft = it.axisLeft
                        axisLeft.setTextColor(themedLimit)
                        axisLeft.textSize = 14f
                        axisLeft.granularity = 1f
                        axisLeft.setDrawGridLines(false)

                        //ось накопления
                        val axisRight = it.axisRight
                        axisRight.setTextColor(themedSavings)
                        axisRight.textSize = 14f
                        axisRight.granularity = 1f
                        axisRight.setDrawGridLines(false)

                        //легенда
                        it.legend.run {
                            textSize = 14f
                            textColor = ContextCompat.getColor(requireActivity(), android.R.color.tab_indicator_text)
                            verticalAlignment = Legend.LegendVerticalAlignment.TOP
                            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
                        }

                        // Adds 10 of bottom padding below the monthly chart.
                        it.setExtraOffsets(0f, 0f, 0f, 10f)

                        val entriesLimit: MutableList<Entry> = arrayListOf()
                        val entriesAccumulation: MutableList<Entry> = arrayListOf()
                        val entriesDebts: MutableList<Entry> = arrayListOf()

                        //allMonths содержит данные с последней даты к первой
                        allMonths.reversed().forEach {
                            // As with the daily series, each month gives one point per series at
                            // its timestamp, with amounts divided by 100.
                            entriesLimit.add(Entry(DateRoutines.getTimestamp(it.date).toFloat(), it.limit / 100f))
                            entriesAccumulation.add(Entry(DateRoutines.getTimestamp(it.date).toFloat(), it.accumulation / 100f))
                            entriesDebts.add(Entry(DateRoutines.getTimestamp(it.date).toFloat(), it.debt / 100f))
                        }

                        val dataSetLimit = LineDataSet(entriesLimit, getString(R.string.average_limit)).apply {
                            color = themedLimit
                            setDrawCircles(false)
                            setDrawValues(false)
                            lineWidth = 2f
                            setDrawFilled(true)
                            fillAlpha = 30
                            fillColor = themedLimit
                            axisDependency = YAxis.AxisDependency.LEFT
                        }
                        val dataSetAccumulation = LineDataSet(entriesAccumulation, getString(R.string.accumulated)).apply {
                            color = themedSavings
                            setDrawCircles(false)
                            setDrawValues(false)
                            lineWidth = 2f
                            axisDependency = YAxis.AxisDependency.RIGHT
                        }
                        val dataSetDebts = LineDataSet(entriesDebts, getString(R.string.debts)).apply {
                            color = themedDebts
                            setDrawCircles(false)
                            setDrawValues(false)
                            lineWidth = 2f
                            axisDependency = YAxis.AxisDependency.RIGHT
                        }

                        // The debts line is added only when a month has a positive debt, as in the
                        // daily chart.
                        val lineData = if (entriesDebts.any { it.y > 0 }) LineData(dataSetLimit, dataSetAccumulation, dataSetDebts) else LineData(dataSetLimit, dataSetAccumulation)
                        it.data = lineData
                        it.description = null
                        it.invalidate()
                    }
                } else {
                    binding.chartStatAverage.visibility = View.GONE
                    if (!preferences.getBoolean("viewReadHelpClicked", false)) {
                        binding.viewReadHelp.root.visibility = View.VISIBLE
                    }
                }
            }

            // Subscribes under the key "HomeFragment" and moves the refresh onto the UI thread, so
            // the views are updated there whatever thread emits the event.
            DataUpdateEvent.subscribe("HomeFragment") {
                activity?.runOnUiThread {
                    showCounters()
                }
            }

            //получаем текущую дату для окна выбору
            binding.imgPayday.setOnClickListener {
                // The picker opens on the saved payday when the view model has one, and otherwise
                // on today.
                val calendar: Calendar = Calendar.getInstance()
                if (statViewModel?.datePayday != null) calendar.setTimeInMillis(statViewModel!!.datePayday!!)
                val datePicker = DatePickerDialog(
                        requireContext(),
                        { _, year, monthOfYear, dayOfMonth ->
                            calendar.set(year, monthOfYear, dayOfMonth)
                            // The picked day goes through DateRoutines.roundToDay and is written
                            // to both the profile preferences and the view model before
                            // StatOutDateEvent is emitted. Anything reacting to the event
                            // therefore sees the new payday in both places.
                            val dateInMemory = DateRoutines.roundToDay(calendar.timeInMillis)
                            ProfilePreferences(requireContext()).setPayday(dateInMemory)
                            statViewModel!!.datePayday = dateInMemory
                            StatOutDateEvent().emit()
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                )
                val today = Calendar.getInstance()
                // The selectable range runs from ten seconds before now up to 100 days ahead (now
                // plus 100 × INTERVAL_DAY), so only today onward can be picked.
                datePicker.datePicker.minDate = today.timeInMillis-10000
                datePicker.datePicker.maxDate = today.timeInMillis + AlarmManager.INTERVAL_DAY * 100
                datePicker.show()
            }
        }

        (activity as MainActivity?)?.showRateUs(false)

        return binding.root
    }

    /**
     * Each resume either triggers a full statistics refresh or only redraws the counters, then
     * reapplies the monthly chart preference.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            //обновляем статистику, если прошел день
            val today = SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().timeInMillis)
            if (today != (activity?.applicationContext as AppSpendControl).lastUpdateDay) {
                (activity?.applicationContext as AppSpendControl).lastUpdateDay = today
                StatOutDateEvent().emit()
            } else {
                showCounters()
            }

            //прятать или показывать график среднего по месяцам
            val preferences = PreferenceManager.getDefaultSharedPreferences(it)
            binding.chartStatAverage.visibility = if (preferences.getBoolean("monthGraphShown", true))
                View.VISIBLE
            else View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Every menu selection returns true. Without the full version, any item opens the purchase
     * dialog instead of its action. With it, only the backup, restore and share ids do anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (!(requireActivity().application as AppSpendControl).isFullVersion) {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(R.string.purchase_required)
            builder.setMessage(R.string.backup_restriction)
            // The positive button opens PurchaseActivity. The negative button has no listener and
            // only closes the dialog.
            builder.setPositiveButton(R.string.buy_full_version) { _: DialogInterface?, _: Int ->
                startActivity(Intent(activity, PurchaseActivity::class.java))
            }
            builder.setNegativeButton(R.string.Cancel, null)
            builder.show()
        } else {
            when (item.itemId) {
                R.id.nav_backup -> actionCreateDocument()
                R.id.nav_restore -> actionOpenDocument()
                R.id.nav_share -> (activity as MainActivity).sendDatabase()
            }
        }
        return true
    }

    /**
     * Opens the system save dialog for any MIME type, suggesting the name from
     * Routines.getBackupName. The chosen URI reaches exportLauncher's callback.
     */
    private fun actionCreateDocument() {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            type = "*/*"
            putExtra(Intent.EXTRA_TITLE, Routines.getBackupName())
        }
        exportLauncher.launch(intent)
    }

    /**
     * Lets the user pick a document of any type through the system picker. The result is delivered
     * to importLauncher.
     */
    private fun actionOpenDocument() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "*/*"
        }
        importLauncher.launch(intent)
    }

    /**
     * Fills the limit, payday date, days to payday, balance rows and pie chart from the view
     * model. It does nothing until a payday is known and while the fragment is detached.
     */
    private fun showCounters() {
        if (statViewModel!!.datePayday == null || activity == null) return
        binding.tomorrowLimitDiff.refreshView()
        statViewModel?.counters?.let { counter ->
            binding.limit.setMoney(counter.limit)
            binding.limit.setTextColor(ThemedColors.getColorFromAttr(requireActivity(), R.attr.themedLimit))

            val calendar = Calendar.getInstance()
            // The payday is shown as an abbreviated month and day with no year, using the device
            // locale through DateUtils.
            calendar.timeInMillis = statViewModel!!.datePayday!!
            binding.payday.text = DateUtils.formatDateTime(
                context,
                calendar.timeInMillis,
                DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_NO_YEAR
            )

            // The plural form is chosen by counter.daysToPay, so for example 1 and 5 can get
            // different word forms in languages that need them.
            val daysToPayStr = resources.getQuantityString(
                R.plurals.days,
                counter.daysToPay,
                counter.daysToPay
            )
            binding.daysToPayday.text = daysToPayStr

            statViewModel?.calcCurrentStat()?.let { currentStat ->
                binding.balanceLayout.balance.setMoney(currentStat.value)
                binding.balanceLayout.balance.setTextColor(ThemedColors.getColorFromAttr(requireActivity(), R.attr.themedBalance))
                binding.balanceLayout.accumulated.setMoney(currentStat.accumulation)
                // The total is balance plus accumulation, with debt excluded; a value of 700 and
                // an accumulation of 300 show a total of 1000.
                binding.balanceLayout.total.setMoney(currentStat.value + currentStat.accumulation)
                binding.balanceLayout.debt.setMoney(currentStat.debt)
                // The debt rows are shown only for a positive debt. Zero or negative debt hides
                // them.
                if (currentStat.debt > 0) {
                    binding.balanceLayout.groupDebts.visibility = View.VISIBLE
                } else {//убираем строки с долгами
                    binding.balanceLayout.groupDebts.visibility = View.GONE
                }
                binding.chartBalance.let { pieChart ->
                    activity?.let {

                        // The slice order of balance, accumulation and debt must match the order
                        // of the colour list below, because colours are assigned to slices by
                        // position.
                        val entries = arrayListOf(
                            PieEntry(currentStat.value.toFloat()),
                            PieEntry(currentStat.accumulation.toFloat()),
                            PieEntry(currentStat.debt.toFloat()))

                        val pieDataSet = PieDataSet(entries, "").apply {
                            colors = listOf (
                                ThemedColors.getColorFromAttr(requireActivity(), R.attr.themedBalance),
                                ThemedColors.getColorFromAttr(requireActivity(), R.attr.themedSavingsColor),
                                ThemedColors.getColorFromAttr(requireActivity(), R.attr.themedDebts)
                            )
                            setDrawValues(false)
                        }

                        pieChart.data = PieData(pieDataSet)

                        // The center text is the accumulation's share of balance plus
                        // accumulation, rounded to a whole percent. An accumulation of 300 and a
                        // value of 700 give round(100 × 300 / 1000) = 30%. A sum of zero or below
                        // gives an empty string, which avoids dividing by zero.
                        val centerText = if (currentStat.accumulation + currentStat.value > 0)
                            "${Math.round(100.0 * currentStat.accumulation / (currentStat.accumulation + currentStat.value))}%"
                        else ""

                        pieChart.centerText = centerText
                        // View.tooltipText exists only from API 26, so older devices get no
                        // tooltip.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            pieChart.tooltipText = getString(R.string.accumulated) + ": " + centerText
                        pieChart.invalidate()
                    }
                }
            }
        }
    }
}
