/*
 * Builds a text field by placing its own EditText inside a TextInputLayout and checking its text
 * with an optional String validator. Each edit goes through the watcher, which reports to the
 * listener and then re-runs validate. validate stores the state and message and shows the message
 * through the layout's error. isValid validates the current text again before it answers.
 */
package lorsalio.spendcontrol.components

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

import androidx.annotation.ChecksSdkIntAtLeast

import com.google.android.material.textfield.TextInputLayout

import ru.lorsalio.currencyedittext.CurrencyEditText.Companion.State.ERROR
import ru.lorsalio.currencyedittext.CurrencyEditText.Companion.State.OK
import ru.lorsalio.currencyedittext.watchers.EasyTextWatcher

class MyMaterialEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : TextInputLayout(context, attrs) {
    private var textChangedListener: TextChangedListener? = null
    private var validator: ((String) -> String?)? = null
    private var state = OK
    private var textError = ""
    /**
     * The field is created with a null attribute set, so attributes given to this view in a layout
     * reach only the outer layout.
     */
    private val editText: EditText = EditText(context, null)

    private var textWatcher: EasyTextWatcher = object : EasyTextWatcher() {
        override fun onTextModified(
            newPartOfText: String?,
            newText: String?,
            oldText: String?,
            editPosition: Int?
        ) {
            textChangedListener?.onTextChanged(newText.orEmpty(), state, textError)
            validate(newText)
        }
    }

    var text: Editable?
        get() = editText.text
        set(value) {
            editText.setText(value)
        }

    init {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        editText.addTextChangedListener(textWatcher)
        // The API 26 setting is reached only after the SDK check, and the annotation on
        // isApi26AndAbove lets lint accept that check.
        if (isApi26AndAbove()) {
            importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
        addView(editText)
    }

    val isValid
        get() = isValidState()

    fun setText(text: CharSequence) {
        editText.setText(text)
    }

    fun validate(value: String? = null) {
        val text = value ?: text.toString()
        // Having no validator and getting an empty message both count as OK. Any non-empty message
        // sets ERROR and is shown as the layout's error.
        textError = validator?.invoke(text).orEmpty()
        if (textError.isEmpty()) {
            state = OK
            error = null
        } else {
            state = ERROR
            error = textError
        }
    }

    fun setValidator(newValidator: ((String) -> String?)?) {
        validator = newValidator
    }

    private fun isValidState(): Boolean {
        validate()
        return state == OK
    }
}

@ChecksSdkIntAtLeast(api = Build.VERSION_CODES.O)
fun isApi26AndAbove() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
