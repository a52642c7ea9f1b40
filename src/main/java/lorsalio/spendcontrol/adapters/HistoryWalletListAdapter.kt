/*
 * Shows wallet history snapshots in a RecyclerView, each row with a date, the balance and the
 * saved or owed amount, plus each figure's change from the following row. setData swaps in a whole
 * new list and redraws every row. onBindViewHolder writes valueDiff and accumulationDiff onto the
 * item before bind reads them, so bind depends on that order. A long press passes the pressed item
 * to onItemLongClick.
 */
package lorsalio.spendcontrol.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.absoluteValue
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.databinding.WalletHistoryItemBinding
import lorsalio.spendcontrol.db.HistoryWallet
import lorsalio.spendcontrol.models.ThemedColors
import lorsalio.spendcontrol.utils.CurrencyFormatter
import lorsalio.spendcontrol.utils.DateRoutines
import lorsalio.spendcontrol.utils.Routines

class HistoryWalletListAdapter(context: Context) :
    RecyclerView.Adapter<HistoryWalletListAdapter.ViewHolder>() {

    /**
     * Replaced wholesale by setData. Rows read this list by adapter position, and onBindViewHolder
     * writes the diff fields straight onto these HistoryWallet objects, so the caller's list
     * elements are changed.
     */
    private var items = emptyList<HistoryWallet>()
    private val currencyFormatter = CurrencyFormatter(context)

    internal fun setData(newItems: List<HistoryWallet>) {
        Routines.logDebug("HistoryWalletListAdapter.setData: newItems = $newItems")
        items = newItems
        notifyDataSetChanged()
    }

    var onItemLongClick: ((HistoryWallet) -> Unit)? = null

    inner class ViewHolder(private val binding: WalletHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnLongClickListener {
                val position = bindingAdapterPosition
                // bindingAdapterPosition is NO_POSITION (-1) while the row is detached or waiting
                // for an update. This check also excludes position 0, so only rows at position 1
                // or later fire the callback and consume the press.
                if (position > 0) {
                    onItemLongClick?.invoke(items[position])
                    true
                } else {
                    false
                }
            }
        }

        fun bind(item: HistoryWallet) {
            Routines.logDebug("HistoryWalletListAdapter.ViewHolder.bind: item = $item")

            binding.historyDate.text = DateRoutines.getDateView(binding.root.context, item.date)

            binding.balance.setMoney(item.value)
            binding.balanceDiff.setMoney(item.valueDiff)

            // A negative accumulation is shown as a debt, with the debts title and the debts
            // colour. The amount itself is displayed as an absolute value, so only the title and
            // colour carry the sign.
            val titleColor = ThemedColors.getColorFromAttr(
                binding.root.context,
                if (item.accumulation < 0L)
                    R.attr.themedDebts
                else
                    R.attr.themedSavingsColor
            )

            if (item.accumulation < 0L) {
                binding.savingsTitle.text = binding.root.context.getString(R.string.debts)
            } else {
                binding.savingsTitle.text = binding.root.context.getString(R.string.accumulated)
            }


            binding.savingsTitle.setTextColor(titleColor)
            binding.savings.setTextColor(titleColor)
            binding.savings.setMoney(item.accumulation.absoluteValue)
            binding.savingsDiff.setMoney(item.accumulationDiff)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = WalletHistoryItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The last row has no following row, so it keeps whatever diffs its object already holds.
        // With three items, row 0 is compared with row 1, row 1 with row 2, and row 2 is left
        // unchanged.
        if (position < items.size - 1) {
            // Y_i - X_{i+1}
            item.valueDiff =
                currencyFormatter.diff(item.value, items[position + 1].value)
            item.accumulationDiff =
                currencyFormatter.diff(item.accumulation, items[position + 1].accumulation)
        }
        holder.bind(item)
    }
}
