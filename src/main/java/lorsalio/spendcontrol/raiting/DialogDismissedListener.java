package lorsalio.spendcontrol.raiting;

/**
 * Invoked whenever the dialog is dismissed.
 */
public interface DialogDismissedListener {
    /**
     * Takes no arguments, so implementations learn only that a dismissal happened.
     */
    void onDialogDismissed();
}
