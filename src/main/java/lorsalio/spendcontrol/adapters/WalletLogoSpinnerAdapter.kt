/*
 * Supplies spinner rows that each show one WalletLogo image, all tinted with a single shared
 * colour. The closed spinner and its dropdown both build rows through getCustomView, so they look
 * the same. setColor changes the colour for every row and asks the spinner to redraw.
 */
package lorsalio.spendcontrol.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.models.WalletLogo

class WalletLogoSpinnerAdapter (context: Context, var resource: Int, var list: ArrayList<WalletLogo>)
    :  ArrayAdapter<WalletLogo>(context, resource, list)  {

    var inflater:LayoutInflater=context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater;
    private var color: Int = 0

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)

    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        return getCustomView(position, convertView, parent);
    }

    fun setColor(color: Int) {
        this.color=color
        this.notifyDataSetChanged()
    }

    private fun getCustomView(position:Int,  convertView:View?,  parent:ViewGroup):View {
        // A recycled convertView is reused as it is; a new view is inflated from resource only
        // when none is passed in.
        var view=convertView
        if (view==null)
            view=inflater.inflate(this.resource, null);
        // If the layout has no R.id.wallet_logo view, the row is returned without an image.
        val iv: ImageView? = view!!.findViewById(R.id.wallet_logo)
        if (iv != null) {
            // The entry's image field is used as a drawable resource id.
            val walletLogoDrawable = context.let { ContextCompat.getDrawable(it, list[position].image) }
            walletLogoDrawable?.let {
                // Wrapping and then mutating gives this row its own drawable state, so tinting it
                // does not affect other rows that load the same resource.
                val wrappedDrawable = DrawableCompat.wrap(it)
                // setColor takes an ARGB int; the default 0 is transparent and leaves the icon
                // untinted.
                wrappedDrawable.mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                iv.setImageDrawable(wrappedDrawable)
            }
        }
        return view
    }
}
