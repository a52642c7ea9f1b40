/*
 * Lists statistics rows for days, months or years. Each row shows limit, spending or income,
 * savings and debt, each with its change from the following row. onBindViewHolder computes those
 * diffs against the neighbouring row, and in DAYS mode may also rewrite spending, before bind
 * formats the row. The titles and date format follow the mode fixed at construction. setData
 * replaces the whole list, and a long press passes the pressed row and the row after it to
 * onItemLongClick.
 */
package lorsalio.spendcontrol.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.databinding.StatRvItemBinding
import lorsalio.spendcontrol.db.Stat
import lorsalio.spendcontrol.models.ThemedColors
import lorsalio.spendcontrol.utils.CurrencyFormatter
import lorsalio.spendcontrol.utils.DateRoutines
import lorsalio.spendcontrol.utils.Routines

class StatListAdapter(private val context: Context, private val mode: StatMode) :
    RecyclerView.Adapter<StatListAdapter.ViewHolder>() {

    /**
     * Replaced wholesale by setData. onBindViewHolder writes the diffs, and in DAYS mode the
     * spending, onto these Stat objects.
     */
    private var items = emptyList<Stat>()
    private val currencyFormatter = CurrencyFormatter(context)

    internal fun setData(newItems: List<Stat>) {
        Routines.logDebug("StatListAdapter.setData: newItems = $newItems")
        items = newItems
        notifyDataSetChanged()
    }

    var onItemLongClick: ((List<Stat>) -> Unit)? = null

    inner class ViewHolder(private val binding: StatRvItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnLongClickListener {
                val position = bindingAdapterPosition
                // Position 0 and NO_POSITION (-1) return false, which leaves the press unconsumed.
                // From position 1 on, the callback receives the pressed row plus the next one, or
                // the pressed row alone when it is last. With five items, pressing row 2 sends
                // rows 2 and 3, while pressing row 4 sends only row 4.
                if (position > 0) {
                    val list = if (position < items.size - 1) {
                        listOf(
                            items[position],
                            items[position + 1]
                        )
                    } else {
                        listOf(items[position])
                    }
                    onItemLongClick?.invoke(list)
                    true
                } else {
                    false
                }
            }
        }

        fun bind(item: Stat) {
            // In DAYS mode the plain spending and limit titles are used, and in MONTHS and YEARS
            // mode the average ones. The date is formatted as a day, month or year to match.
            val spendingText = if (mode == StatMode.DAYS) {
                context.getString(R.string.spending)
            } else {
                context.getString(R.string.average_spending)
            }
            binding.limitTitle.text = if (mode == StatMode.DAYS) {
                context.getString(R.string.limit)
            } else {
                context.getString(R.string.average_limit)
            }
            binding.tvDate.text = when (mode) {
                StatMode.DAYS -> DateRoutines.getDateView(context, item.date)
                StatMode.MONTHS -> DateRoutines.getMonthView(context, item.date)
                StatMode.YEARS -> DateRoutines.getYearView(context, item.date)
            }
            binding.limit.setMoney(item.limit)

            // In DAYS mode, negative spending is shown as income, with a plus sign, the plus
            // colour and the negated, positive amount. Both branches set the sign, title and
            // colours because a recycled holder may still carry the other branch's settings.
            if (mode == StatMode.DAYS && item.spending < 0) {
                binding.spending.setShowPlusSign(true)
                binding.spending.setTextColor(
                    ThemedColors.getColorFromAttr(
                        context,
                        R.attr.themedPlusColor
                    )
                )
                binding.spendingTitle.setTextColor(
                    ThemedColors.getColorFromAttr(
                        context,
                        R.attr.themedPlusColor
                    )
                )
                binding.spending.setMoney(-item.spending)
                binding.spendingTitle.text = context.getString(R.string.income)
            } else {
                binding.spending.setShowPlusSign(false)
                binding.spendingTitle.text = spendingText
                binding.spending.setTextColor(
                    ThemedColors.getColorFromAttr(
                        context,
                        R.attr.themedSpendingColor
                    )
                )
                binding.spendingTitle.setTextColor(
                    ThemedColors.getColorFromAttr(
                        context,
                        R.attr.themedSpendingColor
                    )
                )
                binding.spending.setMoney(item.spending)
            }


            binding.savings.setMoney(item.accumulation)
            binding.debt.setMoney(item.debt)

            // Set debt title color
            val debtColor = if (item.debt > 0) {
                R.attr.themedDebts
            } else {
                R.attr.themedLabelColor
            }
            binding.debtTitle.setTextColor(ThemedColors.getColorFromAttr(context, debtColor))

            binding.debtDiff.setMoney(item.debtDiff)
            binding.limitDiff.setMoney(item.limitDiff)
            // The spending diff is shown only for MONTHS and YEARS.
            if (mode != StatMode.DAYS) {
                binding.spendingDiff.setMoney(item.spendingDiff)
            }

            binding.savingsDiff.setMoney(item.accumulationDiff)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = StatRvItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The last row has no following row, so its diffs and spending stay as already stored on
        // the object.
        if (position < items.size - 1) {
            // Y_i - X_{i+1}
            item.limitDiff =
                currencyFormatter.diff(item.limit, items[position + 1].limit)
            item.accumulationDiff =
                currencyFormatter.diff(item.accumulation, items[position + 1].accumulation)
            item.debtDiff =
                currencyFormatter.diff(item.debt, items[position + 1].debt)

            // if spendings change sign to positive, then set diff to 0,
            // because change of sign to negative is a change of type money operation for user.
            // For example, it was -1000 and became 1000, but it is interpreted as a change from Income to Spending.
            val value = currencyFormatter.diff(item.value, items[position + 1].value)
            // Example: in DAYS mode, if the value diff yields 300, spendingDiff becomes 0 and
            // spending becomes -300, which bind then shows as an income of 300 with a plus sign.
            // In other modes, or when the diff is 0 or negative, spending keeps its value and
            // spendingDiff is computed against the next row.
            if (mode == StatMode.DAYS && value > 0) {
                item.spendingDiff = 0
                item.spending = -value
            } else {
                item.spendingDiff =
                    currencyFormatter.diff(item.spending, items[position + 1].spending)
            }
        }
        holder.bind(item)
    }
}
