/*
 * Shows a list of Wallet records as RecyclerView rows, each with the wallet name, a tinted icon
 * and up to two amounts, and hides each amount when its value is zero. setWallets swaps in a new
 * list and redraws every row, and onBindViewHolder reads from that same list by position. Taps and
 * long presses look up the row's layout position in that list and pass the matching Wallet to the
 * onItemClick or onItemLongClick callbacks that callers set.
 */
package lorsalio.spendcontrol.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.components.MyCurrencyTextView
import lorsalio.spendcontrol.db.Wallet
import lorsalio.spendcontrol.models.ThemedColors
import lorsalio.spendcontrol.models.WalletColors
import lorsalio.spendcontrol.utils.Routines

class WalletListAdapter(private val mContext: Context) : RecyclerView.Adapter<WalletListAdapter.WalletViewHolder>() {
    var onItemClick: ((Wallet) -> Unit)? = null
    var onItemLongClick: ((Wallet) -> Unit)? = null
    private val mInflater = LayoutInflater.from(mContext)
    private var mWallets: List<Wallet>? = null // Cached copy of wallets

    /**
     * Assigned in every holder's init, so it is already set by the time onBindViewHolder runs,
     * because onCreateViewHolder creates the holder first. Each new holder replaces it with a
     * fresh instance.
     */
    private lateinit var walletColors: WalletColors

    inner class WalletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val walletNameView : TextView = itemView.findViewById(R.id.tvWalletName)
        internal val walletLogo : ImageView = itemView.findViewById(R.id.walletLogo)
        internal val walletValueView : MyCurrencyTextView = itemView.findViewById(R.id.history_balance)
        internal val walletAccumView : MyCurrencyTextView = itemView.findViewById(R.id.history_savings)
        internal val walletValueGroup : Group = itemView.findViewById(R.id.group_balance)
        internal val walletAccumGroup: Group = itemView.findViewById(R.id.group_savings)

        init {
            walletColors = WalletColors(mContext)
            // The position is read from the parent RecyclerView at tap time rather than captured
            // at bind time, so a recycled holder reports the row it currently shows.
            itemView.setOnClickListener { v ->
                val position = (v.parent as RecyclerView).getChildLayoutPosition(v)
                onItemClick?.invoke(mWallets!![position])
            }
            itemView.setOnLongClickListener { v ->
                val position = (v.parent as RecyclerView).getChildLayoutPosition(v)
                onItemLongClick?.invoke(mWallets!![position])
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletViewHolder {
        val itemView = mInflater.inflate(R.layout.wallet_rv_item, parent, false)
        return WalletViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: WalletViewHolder, position : Int) {

        // The "No Wallet" fallback runs only when no list has been set.
        mWallets?.get(position)?.let {wallet ->
            Routines.logDebug("onBindViewHolder", wallet)
            holder.walletNameView.text=wallet.name
            val iconResId = Routines.getDrawableIdByName(wallet.icon, R.drawable.ic_logo_wallet)
            val walletLogoDrawable = ContextCompat.getDrawable(mContext, iconResId)
            val color = walletColors.getColor(wallet.color)
            walletLogoDrawable?.let {
                val wrappedDrawable = DrawableCompat.wrap(it)
                // mutate() gives this row its own drawable state, so the tint does not spread to
                // other rows that use the same icon resource.
                wrappedDrawable.mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                holder.walletLogo.setImageDrawable(wrappedDrawable)
            }

            // Both branches set visibility because holders are recycled: a row whose value is 0
            // must hide a group that an earlier wallet with, say, 1250 left visible.
            if (wallet.value != 0L) {
                holder.walletValueView.setMoney(wallet.value)
                holder.walletValueView.setTextColor(ThemedColors.getColorFromAttr(mContext, R.attr.themedBalance))
                holder.walletValueGroup.visibility = View.VISIBLE
            } else {
                holder.walletValueGroup.visibility = View.GONE
            }

            if (wallet.accumulation!=0L){
                holder.walletAccumView.setMoney(wallet.accumulation)
                var attr=R.attr.themedDebts
                // The sign picks the colour: an accumulation of 300 uses the savings colour, and
                // -300 uses the debts colour.
                if (wallet.accumulation>0L)
                    attr=R.attr.themedSavingsColor
                holder.walletAccumView.setTextColor(ThemedColors.getColorFromAttr(mContext, attr))
                holder.walletAccumGroup.visibility=View.VISIBLE
            } else holder.walletAccumGroup.visibility=View.GONE
        } ?: run { holder.walletNameView.text= "No Wallet" }
    }

    internal fun setWallets(wallets: List<Wallet>?) {
        mWallets = wallets
        // Every row is rebound; there is no per-item diffing.
        notifyDataSetChanged()
    }
    /**
     * A null list yields zero rows.
     */
    override fun getItemCount(): Int = mWallets?.size ?: 0
}
