/*
 * Fills a language picker. The base ArrayAdapter inflates or reuses the item_lang row, and getView
 * then replaces its text with the localized name. The English name is added on a second line when
 * it is non-empty, and the flag icon sits at the start of the row.
 */
package lorsalio.spendcontrol.adapters

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.models.Language

class LanguagesArrayAdapter(context: Context, private val items: Array<Language>)
    : ArrayAdapter<Language>(context, R.layout.item_lang, R.id.text1, items) {

    private val mContext = context

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val text1 = view.findViewById<TextView>(R.id.text1)
        var text: String = mContext.getString(items[position].name)
        if (items[position].engName.isNotEmpty()) {
            text += "\n" + items[position].engName
        }
        text1.text = text
        text1.setCompoundDrawablesRelativeWithIntrinsicBounds(items[position].flag, 0, 0, 0)
        // applyDimension converts 12dp into pixels for this screen's density, and toInt truncates
        // the result.
        text1.compoundDrawablePadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics).toInt()
        return view
    }

}
