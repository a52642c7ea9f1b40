/*
 * Lists profiles in a RecyclerView, each row showing the name and a profile icon tinted with that
 * profile's colour. setProfiles swaps in a new list and redraws. getItemCount reports 0 while the
 * list is null, so no row is bound or clicked before a list arrives. A click resolves the row's
 * layout position in its parent RecyclerView and passes that profile to onItemClick.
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
import lorsalio.spendcontrol.db.Profile
import lorsalio.spendcontrol.models.ProfileColors
import lorsalio.spendcontrol.utils.Routines

class ProfileListAdapter internal constructor(context: Context) : RecyclerView.Adapter<ProfileListAdapter.ProfileViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private val mContext: Context = context

    private var mProfiles: List<Profile>? = null

    var onItemClick: ((Profile) -> Unit)? = null

    /**
     * Assigned anew in every ProfileViewHolder init. onBindViewHolder can read it because a holder
     * is always created before it is bound.
     */
    private lateinit var profileColors: ProfileColors

    inner class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val profileNameView: TextView = itemView.findViewById(R.id.tvProfileName)
        internal val profileLogo: ImageView = itemView.findViewById(R.id.profileLogo)

        init {
            profileColors = ProfileColors(mContext)
            // The position comes from the layout, not from the adapter. mProfiles!! relies on rows
            // existing only while the list is non-null.
            itemView.setOnClickListener { view ->
                val itemPosition = (view.parent as RecyclerView).getChildLayoutPosition(view)
                onItemClick?.invoke(mProfiles!![itemPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val itemView = mInflater.inflate(R.layout.profile_rv_item, parent, false)
        return ProfileViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val mCurrent = mProfiles?.get(position)
        if (mCurrent != null) {
            Routines.logDebug("onBindViewHolder", mCurrent)
            holder.profileNameView.text = mCurrent.name

            val drawable = ContextCompat.getDrawable((mContext), R.drawable.ic_profile)
            val color = profileColors.getColor(mCurrent.color)
            if (drawable != null) {
                val wrapped = DrawableCompat.wrap(drawable)
                // mutate gives the wrapped drawable its own state, so the SRC_ATOP filter tints
                // only this row's icon and not other ic_profile drawables. SRC_ATOP paints the
                // colour over the icon's opaque pixels.
                wrapped.mutate()
                    .colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                holder.profileLogo.setImageDrawable(wrapped)
            }
        }
    }

    internal fun setProfiles(profiles: List<Profile>?) {
        mProfiles = profiles
        notifyDataSetChanged()
    }

    // getItemCount() is called many times, and when it is first called,
    // mProfiles has not been updated (means initially, it's null, and we can't return null).
    override fun getItemCount(): Int {
        return if (mProfiles != null) mProfiles!!.size else 0
    }
}
