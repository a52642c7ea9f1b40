/*
 * Shows a list of transfers, with each row naming the source and destination wallet next to a
 * tinted icon. setHistoryTransfers replaces the whole list and redraws every row, and getItemCount
 * treats a null list as empty. On each bind, both name colors are first reset to the spending
 * color and then overridden per side, so a reused holder never keeps an earlier row's color. A tap
 * reports the HistoryTransfer at the row's layout position through onItemClick.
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

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.db.HistoryTransfer
import lorsalio.spendcontrol.models.ThemedColors
import lorsalio.spendcontrol.models.WalletColors
import lorsalio.spendcontrol.utils.Routines

class HistoryTransferListAdapter internal constructor(context: Context) :
    RecyclerView.Adapter<HistoryTransferListAdapter.WalletViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null until setHistoryTransfers is called; while it is null the count is 0, so no rows are
     * bound.
     */
    private var mTransfers: List<HistoryTransfer>? = null
    private val mContext: Context = context
    /**
     * Set by the owning screen; taps do nothing while it is null.
     */
    var onItemClick: ((HistoryTransfer) -> Unit)? = null
    private var walletColors: WalletColors

    inner class WalletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val srcWalletNameView: TextView = itemView.findViewById(R.id.tvSrcWalletName)
        internal val srcWalletLogo: ImageView = itemView.findViewById(R.id.srcWalletLogo)
        internal val dstWalletNameView: TextView = itemView.findViewById(R.id.tvDstWalletName)
        internal val dstWalletLogo: ImageView = itemView.findViewById(R.id.dstWalletLogo)


        init {
            itemView.setOnClickListener {
                // Position is read from the RecyclerView's current layout at tap time and used to
                // index the current list.
                val parent = it.parent as RecyclerView
                val position = parent.getChildLayoutPosition(it)
                onItemClick?.invoke(mTransfers!![position])
            }
            // Rows respond only to short taps.
            itemView.isLongClickable = false
        }
    }

    init {
        // Created once per adapter and reused for every icon tint.
        walletColors = WalletColors(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletViewHolder {
        val itemView = mInflater.inflate(R.layout.transfer_rv_item, parent, false)
        return WalletViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: WalletViewHolder, position: Int) {
        mTransfers?.let { transfers ->
            val current = transfers[position]
            holder.srcWalletNameView.text = current.srcWalletName
            holder.dstWalletNameView.text = current.dstWalletName
            // Colors
            holder.srcWalletNameView.setTextColor(
                ThemedColors.getColorFromAttr(mContext, R.attr.themedSpendingColor)
            )
            holder.dstWalletNameView.setTextColor(
                ThemedColors.getColorFromAttr(mContext, R.attr.themedSpendingColor)
            )
            // The first matching branch wins. An accumulation source gets the savings color even
            // with idWalletSrc 5. A non-accumulation source with id 3 gets the balance color, and
            // one with id 0 keeps the spending color set above.
            when {
                current.accumulationSrc -> {
                    holder.srcWalletNameView.setTextColor(
                        ThemedColors.getColorFromAttr(mContext, R.attr.themedSavingsColor)
                    )
                }
                current.idWalletSrc > 0 -> {
                    holder.srcWalletNameView.setTextColor(
                        ThemedColors.getColorFromAttr(mContext, R.attr.themedBalance)
                    )
                }
            }
            when {
                // The destination name follows the same order: accumulation first, then a positive
                // wallet id, otherwise the spending color.
                current.accumulationDst -> {
                    holder.dstWalletNameView.setTextColor(
                        ThemedColors.getColorFromAttr(mContext, R.attr.themedSavingsColor)
                    )
                }
                current.idWalletDst > 0 -> {
                    holder.dstWalletNameView.setTextColor(
                        ThemedColors.getColorFromAttr(mContext, R.attr.themedBalance)
                    )
                }
            }

            // Icon
            val iconResIdSrc = Routines.getDrawableIdByName(current.srcWalletIcon, R.drawable.ic_logo_wallet)
            // Each side loads and mutates its own drawable before tinting, so source and
            // destination icons from the same resource can carry different colors.
            val imgSrcSrc = ContextCompat.getDrawable(mContext, iconResIdSrc)
            val walletColorSrc = walletColors.getColor(current.srcWalletColor)
            imgSrcSrc?.let {
                DrawableCompat.wrap(it).also { icon ->
                    icon.mutate().colorFilter = PorterDuffColorFilter(walletColorSrc,
                        PorterDuff.Mode.SRC_ATOP
                    )
                    holder.srcWalletLogo.setImageDrawable(icon)
                }
            }
            val iconResIdDst = Routines.getDrawableIdByName(current.dstWalletIcon, R.drawable.ic_logo_wallet)
            val imgSrcDst = ContextCompat.getDrawable(mContext, iconResIdDst)
            val walletColorDst = walletColors.getColor(current.dstWalletColor)
            imgSrcDst?.let {
                DrawableCompat.wrap(it).also { icon ->
                    icon.mutate().colorFilter = PorterDuffColorFilter(walletColorDst,
                        PorterDuff.Mode.SRC_ATOP
                    )
                    holder.dstWalletLogo.setImageDrawable(icon)
                }
            }
        }
    }

    /**
     * Passing null empties the list, since getItemCount then reports 0.
     */
    internal fun setHistoryTransfers(historyTransfers: List<HistoryTransfer>?) {
        mTransfers = historyTransfers
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mTransfers?.size ?: 0
    }
}
