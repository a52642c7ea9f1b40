/*
 * Shows per-day statistics as a four-column grid in a RecyclerView, one item per cell: date,
 * limit, spending and saving. setStat flattens the days into cells, four per day with no header
 * row. setHeaders swaps in a caller's list and turns on headersMode, so every cell becomes a
 * header. onBindViewHolder compares each money cell with the same column in the next row; a zero
 * spending cell can instead show income taken from this day's value and the next day's. Long
 * clicks collect the day at the clicked row plus the one after it and pass them to
 * onItemLongClick.
 */
package lorsalio.spendcontrol.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.components.MyCurrencyTextView
import lorsalio.spendcontrol.db.StatDay
import lorsalio.spendcontrol.utils.CurrencyFormatter
import lorsalio.spendcontrol.utils.DateRoutines
import lorsalio.spendcontrol.utils.Routines

class StatDayTableAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    var onItemLongClick: ((List<StatDay>) -> Unit)? = null

    /**
     * A cell's row is position / 4 and its column is position % 4.
     */
    private val columnsCount = 4
    private var cells: MutableList<List<String>> = mutableListOf()
    /**
     * Once setHeaders sets this, nothing in this adapter resets it, so type 0 then applies to
     * every position.
     */
    private var headersMode = false

    private var mStatDays: List<StatDay>? = null
    private val mContext: Context = context

    /**
     * One buffer, cleared and refilled on each long click; the same list instance goes to the
     * callback every time.
     */
    private var selectStatDays: MutableList<StatDay> = mutableListOf()

    private val currencyFormatter = CurrencyFormatter(context)

    /**
     * Outside headers mode the column picks the type, e.g. position 6 gives 6 % 4 = 2, type 3, a
     * spending cell.
     */
    override fun getItemViewType(position: Int): Int =
            when {
                headersMode -> 0
                position % columnsCount == 0 -> 1 //DATE
                position % columnsCount == 1 -> 2 //LIMIT
                position % columnsCount == 2 -> 3 //SPENDING
                position % columnsCount == 3 -> 4 //SAVING
                else -> 5 //EMPTY
            }

    /**
     * Types 0 and 1 get a plain text holder, all others a money holder; binding casts using the
     * same split at type 2.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> {
            val view = mInflater.inflate(R.layout.wallet_history_table_header, parent, false)
            view.setBackgroundResource(R.drawable.table_border)
            WalletCellViewHolder(view)
        }
        1 -> {
            val view = mInflater.inflate(R.layout.wallet_history_table_cell, parent, false)
            view.setBackgroundResource(R.drawable.table_border)
            WalletCellViewHolder(view)
        }
        else -> {
            val view = mInflater.inflate(R.layout.wallet_history_table_value, parent, false)
            view.setBackgroundResource(R.drawable.table_border)
            WalletValueViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (cells.size > 0) {
            val cellValue = cells[position]
            if (holder.itemViewType < 2) {
                holder as StatDayTableAdapter.WalletCellViewHolder
                holder.walletCellView.text = cellValue[1]
            } else {
                holder as StatDayTableAdapter.WalletValueViewHolder
                val value = cellValue[1].toLong()
                holder.walletCellView.setMoney(value)
                val valueDiff: Long
                // Stays 0 in the last row, and a zero here hides the difference line in the
                // general branch.
                var nextValue: Long = 0

                when (holder.itemViewType) {
                    2 -> holder.walletCellView.setTextColor(Routines.getColorFromAttr(mContext, R.attr.themedLimit))
                    3 -> holder.walletCellView.setTextColor(Routines.getColorFromAttr(mContext, R.attr.themedSpendingColor))
                    4 -> holder.walletCellView.setTextColor(Routines.getColorFromAttr(mContext, R.attr.themedSavingsColor))
                }

                // Compares with the same column one row down, e.g. position 2 against position 6;
                // the last row gets a difference of zero.
                if (position + columnsCount < cells.size) {
                    val nextCellValue = cells[position + columnsCount]
                    nextValue = nextCellValue[1].toLong()
                    valueDiff = currencyFormatter.diff(value, nextValue)
                } else {
                    valueDiff = 0
                }

                // Starts hidden so that a recycled holder does not keep an earlier difference;
                // only a positive income shows it again in the branch below.
                holder.walletDiffView.visibility = View.GONE
                // Spending cells carry the day's value as a third element, so position 2 reads
                // cells[2][2] and cells[6][2] to derive income; this needs a next row.
                if (holder.itemViewType == 3 && value == 0L && position + columnsCount < cells.size) {
                    val spending = cellValue[2].toLong()
                    val saving = cells[position + columnsCount][2].toLong()
                    val income = currencyFormatter.diff(spending, saving)
                    if (income > 0) {
                        holder.walletCellView.text = mContext.getString(R.string.income)
                        holder.walletDiffView.setMoney(income)
                        holder.walletCellView.setTextColor(Routines.getColorFromAttr(mContext, R.attr.themedPlusColor))
                        holder.walletDiffView.setTextColor(Routines.getColorFromAttr(mContext, R.attr.themedPlusColor))
                        holder.walletCellView.visibility = View.VISIBLE
                        holder.walletDiffView.visibility = View.VISIBLE
                    }
                } else {
                    // A zero amount with no change hides the amount.
                    holder.walletCellView.visibility = if (valueDiff == 0L && value == 0L) View.GONE else View.VISIBLE
                    // The difference shows only for limit and saving cells, and only when this
                    // value, the next value and the change are all nonzero.
                    holder.walletDiffView.visibility = if (holder.itemViewType == 3 || valueDiff == 0L || nextValue == 0L || value == 0L) View.GONE else View.VISIBLE
                    if (valueDiff > 0)
                        holder.walletDiffView.setTextColor(Routines.getColorFromAttr(mContext, R.attr.themedPlusColor))
                    else
                        holder.walletDiffView.setTextColor(Routines.getColorFromAttr(mContext, R.attr.themedMinusColor))
                    holder.walletDiffView.setMoney(valueDiff)
                }
            }
        }
    }

    /**
     * Null gives an empty grid; otherwise each day adds four cells, and the spending cell also
     * holds the day's value for the income case.
     */
    internal fun setStat(statDay: List<StatDay>?) {
        mStatDays = statDay
        // After setHeaders, cells is the caller's list itself, so clear and add act on that list.
        cells.clear()
        cells.apply {
            statDay?.indices?.forEach {
                add(arrayListOf("date", DateRoutines.getDateView(mContext, statDay[it].date)))
                add(arrayListOf("cell", statDay[it].limit.toString()))
                add(arrayListOf("cell", statDay[it].spending.toString(), statDay[it].value.toString()))
                add(arrayListOf("cell", statDay[it].accumulation.toString()))
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Adopts the given list as it is rather than copying it; binding then shows the second element
     * of every entry as header text.
     */
    internal fun setHeaders(headers: MutableList<List<String>>) {
        headersMode = true
        cells = headers
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = cells.size

    /**
     * Row index is the layout position divided by 4, e.g. position 9 gives row 2; that day and, if
     * present, the next one are passed on.
     */
    open inner class WalletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnLongClickListener { view ->
                val recyclerView = view.parent as RecyclerView
                val selectedPosition = recyclerView.getChildLayoutPosition(view) / columnsCount

                if (selectedPosition >= 1) {
                    if (!mStatDays.isNullOrEmpty()) {
                        selectStatDays.clear()
                        selectStatDays.add(mStatDays!![selectedPosition])
                        if (mStatDays!!.size > selectedPosition + 1) {
                            selectStatDays.add(mStatDays!![selectedPosition + 1])
                        }
                        onItemLongClick?.invoke(selectStatDays)
                    }
                }
                // Returning true marks the long click as consumed.
                true
            }
        }
    }

    /**
     * Money cells hold the amount and, under it, either the change or the income figure.
     */
    inner class WalletValueViewHolder(itemView: View) : WalletViewHolder(itemView) {
        var walletCellView: MyCurrencyTextView = itemView.findViewById(R.id.wallet_table_value)
        var walletDiffView: MyCurrencyTextView = itemView.findViewById(R.id.wallet_table_diff)
    }

    inner class WalletCellViewHolder(itemView: View) : WalletViewHolder(itemView) {
        var walletCellView: TextView = itemView.findViewById(R.id.wallet_table_cell)
    }
}
