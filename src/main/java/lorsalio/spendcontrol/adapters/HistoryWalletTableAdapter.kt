/*
 * Shows wallet history records as a three-column grid in a RecyclerView, with one adapter item per
 * cell. setHistory flattens the records into the shared cells list: a header row of three labels,
 * then a date, a balance and an accumulation cell for each record. It then asks the view to
 * rebind. getItemViewType takes each cell's kind from its position and the column count, and
 * onCreateViewHolder picks a layout for that kind. onBindViewHolder shows the cell text, and for
 * money columns it also shows the change against the same column one row below.
 */
package lorsalio.spendcontrol.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.components.MyCurrencyTextView
import lorsalio.spendcontrol.db.HistoryWallet
import lorsalio.spendcontrol.utils.CurrencyFormatter
import lorsalio.spendcontrol.utils.DateRoutines
import lorsalio.spendcontrol.utils.Routines

class HistoryWalletTableAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = "myLogs"
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    var onItemLongClick: ((HistoryWallet) -> Unit)? = null

    /**
     * Each grid row takes this many consecutive adapter positions, so a cell's row is position / 3
     * and its column is position % 3.
     */
    private val columnsCount = 3
    /**
     * Cells in display order; only the second element of each entry is read, holding either label
     * text or a number as a string.
     */
    private var cells: MutableList<List<String>> = mutableListOf()
    private var mWallets: List<HistoryWallet>? = null
    private var mContext: Context = context
    private val currencyFormatter = CurrencyFormatter(context)

    /**
     * Positions 0 to 2 are the header row (type 0); after that the column decides the type, e.g.
     * position 7 gives 7 % 3 = 1, type 2, a balance cell.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < columnsCount -> 0
            position % columnsCount == 0 -> 1 //DATE
            position % columnsCount == 1 -> 2 //BALANCE
            position % columnsCount == 2 -> 3 //ACCUMULATION
            else -> 5
        }
    }

    /**
     * Types 0 and 1 get a plain text holder, all others get a holder with a money view and a
     * difference view; onBindViewHolder casts using the same split at type 2.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> { //HEADER
            val view = mInflater.inflate(R.layout.wallet_history_table_header, parent, false)
            view.setBackgroundResource(R.drawable.table_border)
            WalletCellViewHolder(view)
        }
        1 -> { //DATE
            val view = mInflater.inflate(R.layout.wallet_history_table_cell, parent, false)
            view.setBackgroundResource(R.drawable.table_border)
            WalletCellViewHolder(view)
        }
        else -> { //VALUE
            val view = mInflater.inflate(R.layout.wallet_history_table_value, parent, false)
            view.setBackgroundResource(R.drawable.table_border)
            WalletValueViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (cells.size > 0) {
            val cellValue = cells[position]
            if (holder.itemViewType < 2) {
                holder as HistoryWalletTableAdapter.WalletCellViewHolder
                holder.walletCellView.text = cellValue[1]
            } else {
                holder as HistoryWalletTableAdapter.WalletValueViewHolder
                // Money cells were stored by setHistory as number strings, so they parse back with
                // toLong.
                val value = cellValue[1].toLong()
                holder.walletCellView.setMoney(value)
                val valueDiff: Long

                when (holder.itemViewType) {
                    2 -> holder.walletCellView.setTextColor(
                        Routines.getColorFromAttr(
                            mContext,
                            R.attr.themedBalance
                        )
                    )
                    3 -> holder.walletCellView.setTextColor(
                        Routines.getColorFromAttr(
                            mContext,
                            R.attr.themedSavingsColor
                        )
                    )
                }

                // Compares with the same column in the next row, e.g. position 4 (first balance)
                // against position 7; the last row has no next row and gets a difference of zero.
                if (position + columnsCount < cells.size) {
                    val nextCellValue = cells[position + columnsCount]
                    val nextValue = nextCellValue[1].toLong()
                    valueDiff = currencyFormatter.diff(value, nextValue)
                } else {
                    valueDiff = 0
                }

                // A zero amount with no change hides the amount entirely.
                holder.walletCellView.visibility = if (valueDiff == 0L && value == 0L) View.GONE else View.VISIBLE

                // The difference line appears only for a nonzero change; a positive change gets
                // the plus color, any other the minus color.
                holder.walletDiffView.visibility = if (valueDiff != 0L) View.VISIBLE else View.GONE
                if (valueDiff > 0)
                    holder.walletDiffView.setTextColor(Routines.getColorFromAttr(mContext, R.attr.themedPlusColor))
                else
                    holder.walletDiffView.setTextColor(Routines.getColorFromAttr(mContext, R.attr.themedMinusColor))

                    holder.walletDiffView.setMoney(valueDiff)
                }
            }
        }

        /**
         * Rebuilds cells from scratch and keeps the list for long-click lookups; null gives only
         * the header row, otherwise cells.size is 3 + 3 * records.
         */
        internal fun setHistory(wallets: List<HistoryWallet>?) {
            mWallets = wallets

            cells.clear()
            cells.add(arrayListOf("cell", mContext.getString(R.string.history)))
            cells.add(arrayListOf("cell", mContext.getString(R.string.balance)))
            cells.add(arrayListOf("cell", mContext.getString(R.string.accumulated)))

            wallets?.forEach {
                cells.add(arrayListOf("date", DateRoutines.getDateView(mContext, it.date)))
                cells.add(arrayListOf("cell", it.value.toString()))
                cells.add(arrayListOf("cell", it.accumulation.toString()))
            }

            Log.d(TAG, "cells ${cells.size}")

            // A whole-list refresh, since every cell position may change.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return cells.size
        }

        /**
         * Base holder for both cell kinds, so that every cell answers a long click.
         */
        open inner class WalletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init {
                // Maps the clicked cell's layout position to a row and looks up that index in
                // mWallets, e.g. position 10 gives 10 / 3 - 1 = 2.
                itemView.setOnLongClickListener { view ->
                    val recyclerView = view.parent as RecyclerView
                    // Row index without the header row
                    val selectedPosition = recyclerView.getChildLayoutPosition(view) / columnsCount - 1

                    if (selectedPosition >= 1) {
                        onItemLongClick?.invoke(mWallets!![selectedPosition])
                    }
                    // Returning true marks the long click as consumed.
                    true
                }
            }
        }

        /**
         * Money cells hold the amount and, under it, the change against the next row.
         */
        inner class WalletValueViewHolder(itemView: View) : WalletViewHolder(itemView) {
            var walletCellView: MyCurrencyTextView = itemView.findViewById(R.id.wallet_table_value)
            var walletDiffView: MyCurrencyTextView = itemView.findViewById(R.id.wallet_table_diff)
        }

        inner class WalletCellViewHolder(itemView: View) : WalletViewHolder(itemView) {
            var walletCellView: TextView = itemView.findViewById(R.id.wallet_table_cell)
        }
    }
