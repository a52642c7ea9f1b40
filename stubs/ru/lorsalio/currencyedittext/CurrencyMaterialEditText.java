/*
 * Stand-in (stubs/) for the currency-field library, which no registry here serves: a Material text
 * field holding one CurrencyEditText, with a validator whose message shows as the field's error.
 */
package ru.lorsalio.currencyedittext;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import ru.lorsalio.currencyedittext.CurrencyEditText.Companion.State;
import ru.lorsalio.currencyedittext.watchers.EasyTextWatcher;

public class CurrencyMaterialEditText extends TextInputLayout {

    /** Told the new amount, the amount before the edit, and the new text. */
    public interface ValueChangedListener {
        void onValueChanged(BigDecimal newValue, BigDecimal oldValue, String text);
    }

    private final CurrencyEditText field;
    private final List<ValueChangedListener> listeners = new ArrayList<>();
    private Function1<BigDecimal, String> validator;
    private State state = State.OK;

    public CurrencyMaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        field = new CurrencyEditText(getContext());
        addView(field);
        field.addTextChangedListener(new EasyTextWatcher() {
            @Override
            public void onTextModified(String newPartOfText, String newText, String oldText, Integer editPosition) {
                BigDecimal oldValue = ru.lorsalio.currencyedittext.util.Routines.INSTANCE.stringToBigDecimal(
                        oldText == null ? "" : oldText, field.getGroupingSeparator(), field.getDecimalSeparator());
                validate();
                for (ValueChangedListener listener : new ArrayList<>(listeners)) {
                    listener.onValueChanged(field.getValue(), oldValue == null ? BigDecimal.ZERO : oldValue, newText);
                }
            }
        });
    }

    public boolean getDecimalZerosPadding() {
        return field.getDecimalZerosPadding();
    }

    public void setDecimalZerosPadding(boolean padding) {
        field.setDecimalZerosPadding(padding);
    }

    public boolean getEmptyStringForZero() {
        return field.getEmptyStringForZero();
    }

    public void setEmptyStringForZero(boolean empty) {
        field.setEmptyStringForZero(empty);
    }

    public void setSeparators(char groupingSeparator, char decimalSeparator) {
        field.setGroupingSeparator(groupingSeparator);
        field.setDecimalSeparator(decimalSeparator);
    }

    public BigDecimal getValue() {
        return field.getValue();
    }

    public void setValue(BigDecimal value) {
        field.setValue(value);
    }

    public Editable getText() {
        return field.getText();
    }

    public void setText(CharSequence text) {
        field.setText(text);
    }

    /** A null validator, or a null or empty message, means the amount is valid. */
    public void setValidator(Function1<BigDecimal, String> validator) {
        this.validator = validator;
    }

    public void onValueChanged(ValueChangedListener listener) {
        listeners.add(listener);
    }

    /** Checks the amount and shows the validator's message as the error, or clears it. */
    public void validate() {
        String message = validator == null ? null : validator.invoke(field.getValue());
        if (message == null || message.isEmpty()) {
            state = State.OK;
            setError(null);
        } else {
            state = State.ERROR;
            setError(message);
        }
    }

    public boolean isValid() {
        validate();
        return state == State.OK;
    }
}
