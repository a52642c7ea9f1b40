/*
 * Renders monthly statistics as a table laid out in a flat list of cells, four per month: month
 * label, limit, spending and accumulation, so position modulo four gives the column. setStat
 * flattens the StatMonth list into those string cells and keeps the list itself for long-press
 * lookups. setHeaders swaps in caller cells and turns every item into a header. Binding writes
 * text cells directly and colors money cells, each with its difference from the same column one
 * row lower. Long-pressing a row sends that month and the next one to onItemLongClick.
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
import lorsalio.spendcontrol.db.StatYear
import lorsalio.spendcontrol.utils.CurrencyFormatter
import lorsalio.spendcontrol.utils.DateRoutines
import lorsalio.spendcontrol.utils.Routines

class StatYearTableAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Fills a text cell (header or month label) or a money cell; nothing is bound while the cell
     * list is empty.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (cells.size > 0) {
            val cell = cells[position]

            // Only header (0) and month label (1) are created as WalletCellViewHolder, so the cast
            // holds while those constants stay under 2 and the value types stay at 2 or above.
            if (holder.itemViewType < 2) {
                (holder as WalletCellViewHolder).walletCellView.text = cell[1]
            } else {

                val viewHolder = (holder as WalletValueViewHolder)

                // Index 1 is the number string written by setStat; the tag at index 0 is unused
                // here.
                val value = cell[1].toLong()
                viewHolder.walletCellView.setMoney(value)

                when (viewHolder.itemViewType) {
                    VT_SPENDING_VALUE -> viewHolder.walletCellView.setTextColor(Routines.getColorFromAttr(this@StatYearTableAdapter.mContext, R.attr.themedSpendingColor))
                    VT_LIMIT -> viewHolder.walletCellView.setTextColor(Routines.getColorFromAttr(this@StatYearTableAdapter.mContext, R.attr.themedLimit))
                    VT_ACCUMULATION_VALUE -> viewHolder.walletCellView.setTextColor(Routines.getColorFromAttr(this@StatYearTableAdapter.mContext, R.attr.themedSavingsColor))
                }

                // Difference against the same column of the next row
                val diff = if (position + columnsCount < cells.size) {
                    // Four positions on is the same column one month row lower; for example, the
                    // accumulation cell at position 7 is compared with position 11. The last row
                    // has no such cell and uses 0.
                    val previousValue = cells[position + columnsCount][1].toLong()
                    currencyFormatter.diff(value, previousValue)
                } else {
                    0L
                }

                // An amount of zero with no change hides the whole value view, leaving zero cells
                // in the bottom row blank.
                viewHolder.walletCellView.visibility = if (diff == 0L && value == 0L) View.GONE else View.VISIBLE

                // Shown only when there is a nonzero change.
                viewHolder.walletDiffView.visibility = if (diff != 0L) View.VISIBLE else View.GONE

                // Color meaning flips for spending: a positive diff is minus-colored there and
                // plus-colored for limit and accumulation. A zero diff lands in the else branch
                // while its view is hidden.
                if (diff > 0) {
                    viewHolder.walletDiffView.setTextColor(Routines.getColorFromAttr(this@StatYearTableAdapter.mContext,
                            if (viewHolder.itemViewType == VT_SPENDING_VALUE)
                                R.attr.themedMinusColor
                            else
                                R.attr.themedPlusColor))
                } else {
                    viewHolder.walletDiffView.setTextColor(Routines.getColorFromAttr(this@StatYearTableAdapter.mContext,
                            if (viewHolder.itemViewType == VT_SPENDING_VALUE)
                                R.attr.themedPlusColor
                            else
                                R.attr.themedMinusColor))
                }

                viewHolder.walletDiffView.setMoney(diff)
            }
        }
    }

    /**
     * Cells per row. It selects the column, the offset to the row below and the row index of a
     * pressed cell.
     */
    private val columnsCount = 4
    /**
     * Entries are two-element lists of tag and display value; binding uses index 1.
     */
    private var cells: MutableList<List<String>> = ArrayList()

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private val mContext: Context = context
    private val currencyFormatter: CurrencyFormatter = CurrencyFormatter(mContext)
    private var headersMode: Boolean = false
    /**
     * Source rows, so a long-pressed row index maps back to its StatMonth. Stays null when only
     * headers are shown.
     */
    private var mStat: List<StatYear>? = null

    /**
     * A single list cleared and refilled on each long press, so listeners always receive the same
     * instance.
     */
    private val selectStat = mutableListOf<StatYear>()

    /**
     * Empties and refills the cells; passing null yields an empty table.
     */
    internal fun setStat(statYear: List<StatYear>?) {
        mStat = statYear
        cells.clear()
        if (statYear != null) {
            for (sm in statYear) {
                cells.add(arrayListOf("date", DateRoutines.getYearView(mContext, sm.date)))
                cells.add(arrayListOf("cell", sm.limit.toString()))
                cells.add(arrayListOf("cell", sm.spending.toString()))
                cells.add(arrayListOf("cell", sm.accumulation.toString()))
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Header mode makes every item a header. Otherwise the column chooses; for example, position 5
     * gives 5 % 4 = 1, the limit type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (headersMode)
            VT_HEADER
        else
            when (position % columnsCount) {
                0 -> VT_DATE
                1 -> VT_LIMIT
                2 -> VT_SPENDING_VALUE
                3 -> VT_ACCUMULATION_VALUE
                else -> 5
            }
    }

    /**
     * Gets the one or two StatMonth entries selected by a long press.
     */
    var onItemLongClick: ((List<StatYear>) -> Unit)? = null


    /**
     * layout is the view type returned by getItemViewType. Limit, spending and accumulation share
     * one layout with a value view and a diff view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, layout: Int): RecyclerView.ViewHolder {

        return when (layout) {
            VT_HEADER -> {
                val view = mInflater.inflate(R.layout.wallet_history_table_header, parent, false)
                view.setBackgroundResource(R.drawable.table_border)
                WalletCellViewHolder(view)
            }
            VT_DATE -> {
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
    }

    /**
     * The caller's list becomes the cell list directly, not a copy. Every entry needs a display
     * value at index 1.
     */
    internal fun setHeaders(headers: MutableList<List<String>>) {
        cells = headers
        headersMode = true
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return cells.size
    }

    /**
     * Common holder for both cell kinds. It sets the long-press handler that converts a cell's
     * layout position into a row.
     */
    internal open inner class WalletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnLongClickListener { view ->
                val position = (view.parent as RecyclerView).getChildLayoutPosition(view) / columnsCount

                // Selects the pressed row's entry and the one after it
                if (position >= 1 && mStat != null && mStat?.isNotEmpty() == true) {
                    // For example, layout position 13 / 4 is row 3, so mStat[3] and, when present,
                    // mStat[4] are passed on. Row 0 never passes the check above.
                    selectStat.clear()
                    selectStat.add(mStat!![position])
                    if (mStat!!.size > position + 1)
                        selectStat.add(mStat!![position + 1])
                    onItemLongClick?.invoke(selectStat)
                }

                // true consumes the long press.
                true
            }
        }

    }

    internal inner class WalletCellViewHolder(itemView: View) : WalletViewHolder(itemView) {
        internal val walletCellView: TextView = itemView.findViewById(R.id.wallet_table_cell)
    }

    /**
     * Money cells hold the amount and a separate change view, both set during binding.
     */
    internal inner class WalletValueViewHolder(itemView: View) : WalletViewHolder(itemView) {
        internal val walletCellView: MyCurrencyTextView = itemView.findViewById(R.id.wallet_table_value)
        internal val walletDiffView: MyCurrencyTextView = itemView.findViewById(R.id.wallet_table_diff)
    }

    /**
     * Order matters. onBindViewHolder treats types below 2 as text, and types 1 to 4 correspond to
     * columns 0 to 3 of position modulo four.
     */
    companion object {
        private const val VT_HEADER = 0
        private const val VT_DATE = 1
        private const val VT_LIMIT = 2
        private const val VT_SPENDING_VALUE = 3
        private const val VT_ACCUMULATION_VALUE = 4
    }
}
