/*
 * Receives the edited text with its validation state and error message.
 */
package lorsalio.spendcontrol.components

import ru.lorsalio.currencyedittext.CurrencyEditText

interface TextChangedListener {
    fun onTextChanged(newText: String?, state: CurrencyEditText.Companion.State, textError: String)
}
