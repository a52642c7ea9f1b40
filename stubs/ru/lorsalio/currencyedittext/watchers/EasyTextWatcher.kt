/*
 * Stand-in (stubs/) for the currency-field library, which no registry here serves: a TextWatcher
 * that reports each edit once, with the text before and after it.
 */
package ru.lorsalio.currencyedittext.watchers

import android.text.Editable
import android.text.TextWatcher

abstract class EasyTextWatcher : TextWatcher {
    private var oldText: String? = null
    private var newPartOfText: String? = null
    private var editPosition: Int? = null

    abstract fun onTextModified(newPartOfText: String?, newText: String?, oldText: String?, editPosition: Int?)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        oldText = s?.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        newPartOfText = s?.subSequence(start, start + count)?.toString()
        editPosition = start
    }

    override fun afterTextChanged(s: Editable?) {
        onTextModified(newPartOfText, s?.toString(), oldText, editPosition)
    }
}
