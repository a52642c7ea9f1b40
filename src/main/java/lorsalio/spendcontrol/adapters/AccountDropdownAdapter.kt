/*
 * Feeds a spinner with account rows in two forms. The closed spinner shows a compact view that can
 * strike the stored value through next to a pending new value. The open dropdown shows only the
 * current value. Accounts sit in the adapter's own list, and clearItems, addItems and addItem each
 * refresh the spinner after changing it. Both row forms color the amount by account type and tint
 * the icon with the account's wallet color. selectedAccount and getSelectedPosition let callers
 * find the selection again after the list is refilled.
 */
package lorsalio.spendcontrol.adapters

import android.content.Context
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewbinding.ViewBinding

import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.databinding.AccountListItemBinding
import lorsalio.spendcontrol.databinding.AccountSelectedItemBinding
import lorsalio.spendcontrol.models.Account
import lorsalio.spendcontrol.models.ThemedColors
import lorsalio.spendcontrol.models.WalletColors
import lorsalio.spendcontrol.utils.Routines

class AccountDropdownAdapter(context: Context) :
    ArrayAdapter<Account>(context, R.layout.account_list_item) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Backing store for getCount, getItem and every lookup; rows are built from the bindings in
     * getView and getDropDownView, not from the base adapter's storage.
     */
    private val items = mutableListOf<Account>()

    /**
     * Created on the first row render, so building the adapter does no color work.
     */
    private val walletColors: WalletColors by lazy {
        WalletColors(context)
    }

    /**
     * Only read by getSelectedPosition; callers set it before asking for the position.
     */
    var selectedAccount: Account? = null

    /**
     * An account counts as found only when both id and type match. Returns 0 when nothing is
     * selected or no match exists: selected id 4 type "balance" against a list holding only id 4
     * type "accumulation" gives 0.
     */
    fun getSelectedPosition(): Int {
        return selectedAccount?.let { account ->
            items.indexOfFirst { it.id == account.id && it.type == account.type }
                .takeIf { it >= 0 }
        } ?: 0
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addItems(newItems: List<Account>) {
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun addItem(account: Account) {
        items.add(account)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Out-of-range positions give null, which both view methods turn into IllegalStateException.
     */
    override fun getItem(position: Int): Account? {
        return items.getOrNull(position)
    }

    /**
     * Ids are plain positions, so a row's id changes when items are added before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * With filterAccumulation null or false, any type matches the id. With true, only an
     * "accumulation" account with that id is returned. In every case the first match in list order
     * wins.
     */
    fun findAccount(id: Int, filterAccumulation: Boolean? = null): Account? {
        return if (filterAccumulation == null) {
            items.find { it.id == id }
        } else {
            items.find {
                it.id == id && (it.type == "accumulation" || !filterAccumulation)
            }
        }
    }

    /**
     * Matches on id and type like getSelectedPosition, so a pending new value does not hide the
     * account. Returns -1 when the account is absent.
     */
    fun getPos(account: Account): Int {
        return items.indexOfFirst { it.id == account.id && it.type == account.type }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position) ?: throw IllegalStateException("Account not found")
        val binding = getOrCreateBinding(convertView, parent, AccountSelectedItemBinding::inflate)

        binding.accountName.setText(item.name)
        binding.accountValue.setMoney(item.value)

        // When a pending value exists, the main field shows the new value and the old field shows
        // the stored one.
        item.newValue?.let {
            binding.accountOldValue.setMoney(item.value)
            binding.accountValue.setMoney(it)
        }

        // INVISIBLE hides amounts for income and spending rows but keeps their layout space; the
        // dropdown uses GONE instead.
        binding.accountValue.visibility =
            if (item.type == "income" || item.type == "spending") View.INVISIBLE else View.VISIBLE
        binding.accountOldValue.visibility =
            if (item.newValue != null && item.type != "income" && item.type != "spending") View.VISIBLE else View.INVISIBLE
        // OR-ing keeps the existing flags and adds strike-through on every bind, whether or not
        // the old value is visible.
        binding.accountOldValue.paintFlags = binding.accountOldValue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Only balance and accumulation get a text color here; other types keep whatever color the
        // view already has.
        when (item.type) {
            "balance" -> {
                binding.accountValue.setTextColor(
                    ThemedColors.getColorFromAttr(
                        context,
                        R.attr.themedBalance
                    )
                )
            }

            "accumulation" -> {
                // Zero counts as savings: a value of 0 takes themedSavingsColor and -1 takes
                // themedDebts.
                val colorAttr = if (item.value >= 0) R.attr.themedSavingsColor else R.attr.themedDebts
                binding.accountValue.setTextColor(ThemedColors.getColorFromAttr(context, colorAttr))
            }
        }

        val iconResId = Routines.getDrawableIdByName(item.icon, R.drawable.ic_logo_wallet)
        val imgSrc = ContextCompat.getDrawable(context, iconResId)
        val itemColor = walletColors.getColor(item.color)
        imgSrc?.let {
            val drawable = DrawableCompat.wrap(it)
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            drawable.mutate().colorFilter =
                PorterDuffColorFilter(itemColor, PorterDuff.Mode.SRC_ATOP)
            binding.accountIcon.setImageDrawable(drawable)
        }

        return binding.root
    }

    /**
     * Uses the same data as getView but leaves out the pending-value fields; GONE collapses the
     * amount for income and spending rows.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position) ?: throw IllegalStateException("Account not found")
        val binding = getOrCreateBinding(convertView, parent, AccountListItemBinding::inflate)

        binding.accountName.setText(item.name)
        binding.accountValue.setMoney(item.value)
        binding.accountValue.visibility =
            if (item.type == "income" || item.type == "spending") View.GONE else View.VISIBLE

        when (item.type) {
            "balance" -> {
                binding.accountValue.setTextColor(
                    ThemedColors.getColorFromAttr(
                        context,
                        R.attr.themedBalance
                    )
                )
            }

            "accumulation" -> {
                val colorAttr = if (item.value >= 0) R.attr.themedSavingsColor else R.attr.themedDebts
                binding.accountValue.setTextColor(ThemedColors.getColorFromAttr(context, colorAttr))
            }
        }

        val iconResId = Routines.getDrawableIdByName(item.icon, R.drawable.ic_logo_wallet)
        val imgSrc = ContextCompat.getDrawable(context, iconResId)
        val itemColor = walletColors.getColor(item.color)
        imgSrc?.let {
            val drawable = DrawableCompat.wrap(it)
            drawable.mutate().colorFilter =
                PorterDuffColorFilter(itemColor, PorterDuff.Mode.SRC_ATOP)
            binding.accountIcon.setImageDrawable(drawable)
        }

        return binding.root
    }

    /**
     * On first inflate the binding is stored in the root view's tag, and a recycled convertView
     * hands it back from there, so child views are looked up once per row view. The cast to T is
     * unchecked, so convertView must come from the same binding type the caller passes in.
     */
    private fun <T : ViewBinding> getOrCreateBinding(
        convertView: View?,
        parent: ViewGroup,
        bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> T
    ): T {
        return if (convertView == null) {
            bindingInflater(inflater, parent, false).also { binding ->
                binding.root.tag = binding
            }
        } else {
            convertView.tag as T
        }
    }
}
