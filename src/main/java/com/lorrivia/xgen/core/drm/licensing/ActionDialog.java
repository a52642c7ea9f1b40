/*
 * Holds a dialog's title, message, up to three optional buttons and a flag for whether a
 * notification should show, and converts it to and from a JSON string. When serializing, each
 * button is stored as its own JSON string inside the dialog object. Factory.createActionDialog
 * reverses this by reading each button field as a string and passing it to buildActionButton, so
 * both sides must use the same keys. Factory also builds fixed dialogs whose text comes from
 * AssetsHelper lookups by key, or from literals when the assets could not be loaded. Parse
 * failures are logged and give null instead of throwing.
 */
package com.lorrivia.xgen.core.drm.licensing;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionDialog {
    public static final String TAG = "ActionDialog";

    private final String title;
    private final String message;
    /**
     * The only non-final field. Every constructor sets it to true, and the factory changes it
     * afterwards when the parsed JSON carries the flag.
     */
    private boolean shouldShowNotification;
    private final ActionButton posActionButton;
    private final ActionButton negActionButton;
    private final ActionButton neuActionButton;

    /**
     * The two nulls select the four-argument constructor, which then passes null for the neutral
     * button, so this gives a dialog with no buttons.
     */
    public ActionDialog(String title, String message) {
        this(title, message, null, null);
    }
    public ActionDialog(String title, String message, ActionButton posActionButton) {
        this(title, message, posActionButton, null, null);
    }
    public ActionDialog(String title, String message, ActionButton posActionButton, ActionButton negActionButton) {
        this(title, message, posActionButton, negActionButton, null);
    }
    /**
     * Every other constructor ends here, so the notification flag starts as true for all of them.
     * Any button may be null, which means that button is absent.
     */
    public ActionDialog(String title, String message, ActionButton posActionButton, ActionButton negActionButton, ActionButton neuActionButton) {
        this.title = title;
        this.message = message;
        this.shouldShowNotification = true;
        this.posActionButton = posActionButton;
        this.negActionButton = negActionButton;
        this.neuActionButton = neuActionButton;
    }

    public boolean isShouldShowNotification() {
        return shouldShowNotification;
    }

    public void setShouldShowNotification(boolean shouldShowNotification) {
        this.shouldShowNotification = shouldShowNotification;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public ActionButton getPosActionButton() {
        return posActionButton;
    }

    public ActionButton getNegActionButton() {
        return negActionButton;
    }

    public ActionButton getNeuActionButton() {
        return neuActionButton;
    }

    /**
     * Null fields are left out instead of being written as JSON null, while the flag is always
     * written. For example, title "T" with only a positive button labelled "OK" gives title "T",
     * shouldShowNotification true, and a posActionButton whose value is the string {"label":"OK"}
     * rather than a nested object.
     */
    private String toJSONString() throws JSONException {
        JSONObject json = new JSONObject();
        if (title != null) {
            json.put("title", title);
        }
        if (message != null) {
            json.put("message", message);
        }
        if (posActionButton != null) {
            json.put("posActionButton", posActionButton.toString());
        }
        if (negActionButton != null) {
            json.put("negActionButton", negActionButton.toString());
        }
        if (neuActionButton != null) {
            json.put("neuActionButton", neuActionButton.toString());
        }
        json.put("shouldShowNotification", shouldShowNotification);
        return json.toString();
    }

    /**
     * Falls back to Object's identity string if serialization throws, so callers still get a
     * string; the error is only logged.
     */
    public String toString() {
        String jsonString;
        try {
            jsonString = toJSONString();
        } catch (JSONException jsonE) {
            Logger.printStackTrace(jsonE);
            jsonString = super.toString();
        }
        return jsonString;
    }
    /**
     * Parses one button from the string form written by ActionButton.toString. Returns null when
     * the input cannot be parsed or has neither key, so {} gives null while {"action":"x"} gives a
     * button with a null label.
     */
    public static ActionButton buildActionButton(String jsonString) {
        ActionButton actionButton = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            String label = null;
            if (json.has("label")) {
                label = json.getString("label");
            }
            String action = null;
            if (json.has("action")) {
                action = json.getString("action");
            }
            if (label != null || action != null) {
                actionButton = new ActionButton(label, action);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
            Logger.error(TAG + ": Exception: " + e);
        }
        return actionButton;
    }

    /*
        ActionButton
    */
    public static class ActionButton {

        /**
         * Either value may be null: toJSONString omits a null value, and buildActionButton
         * restores a missing key as null. The factory methods below pass a null action for their
         * negative and exit buttons.
         */
        private final String label;
        private final String action;

        public ActionButton(String label, String action) {
            this.label = label;
            this.action = action;
        }

        public String getLabel() {
            return label;
        }

        public String getAction() {
            return action;
        }

        private String toJSONString() throws JSONException {
            JSONObject json = new JSONObject();
            if (label != null) {
                json.put("label", label);
            }
            if (action != null) {
                json.put("action", action);
            }
            return json.toString();
        }

        /**
         * Uses the same fallback as ActionDialog.toString, so a button nested in a dialog is never
         * written as null.
         */
        public String toString() {
            String jsonString;
            try {
                jsonString = toJSONString();
            } catch (JSONException jsonE) {
                Logger.printStackTrace(jsonE);
                jsonString = super.toString();
            }
            return jsonString;
        }
    }

    /*
        Factory
    */
    public static class Factory {
        /**
         * Inverse of ActionDialog.toString. Each key that is present is read, buttons are expected
         * as strings holding their own JSON, and a missing shouldShowNotification keeps the
         * default of true. Returns null for null input or for any parse error, which is logged.
         */
        public static ActionDialog createActionDialog(String responseString) {
            ActionDialog actionDialog = null;
            if (responseString == null) {
                Logger.error(TAG + ": buildResponseDialog: String IS NULL");
                return null;
            }
            try {
                JSONObject json = new JSONObject(responseString);

                String title = null;
                if (json.has("title")) {
                    title = json.getString("title");
                }
                String message = null;
                if (json.has("message")) {
                    message = json.getString("message");
                }
                ActionButton posActionButton = null;
                if (json.has("posActionButton")) {
                    // A button string that does not parse leaves only this button null; the dialog
                    // is still built.
                    posActionButton = buildActionButton(json.getString("posActionButton"));
                }
                ActionButton negActionButton = null;
                if (json.has("negActionButton")) {
                    negActionButton = buildActionButton(json.getString("negActionButton"));
                }
                ActionButton neuActionButton = null;
                if (json.has("neuActionButton")) {
                    neuActionButton = buildActionButton(json.getString("neuActionButton"));
                }
                boolean shouldShowNotification = true;
                if (json.has("shouldShowNotification")) {
                    shouldShowNotification = json.getBoolean("shouldShowNotification");
                }
                actionDialog = new ActionDialog(title, message, posActionButton, negActionButton, neuActionButton);
                // Set after construction because the constructor always starts the flag at true.
                actionDialog.setShouldShowNotification(shouldShowNotification);
            } catch (Exception e) {
                Logger.error(TAG + ": buildResponseDialog: Exception: " + e);
                Logger.printStackTrace(e);
            }
            return actionDialog;
        }

        /**
         * Uses the same title and message keys as createServiceConnectionErrorActionDialog, but
         * takes its button labels from the install-message keys. The positive button carries a
         * fixed action string and the negative one has no action.
         */
        public static ActionDialog getDefaultActionDialog(Context context) {
            String title = AssetsHelper.get(context, "LORRIVIA_TITLE");
            String message = AssetsHelper.get(context, "LORRIVIA_REGISTRATION_ERROR");
            ActionButton posActionButton = new ActionButton(AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE_POS_BTN_TEXT"), "mma://contact");
            ActionButton negActionButton = new ActionButton(AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE_NEG_BTN_TEXT"), null);
            return new ActionDialog(title, message, posActionButton, negActionButton);
        }

        /**
         * The positive button's action is the store URL read from assets, so changing that asset
         * changes where the button points without any code change.
         */
        public static ActionDialog createStorefrontNotFoundActionDialog(Context context) {
            String title = AssetsHelper.get(context, "LORRIVIA_TITLE");
            String message = AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE");
            String storeUrl = AssetsHelper.get(context, "LORRIVIA_STORE_URL");
            ActionButton posActionButton = new ActionButton(AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE_POS_BTN_TEXT"), storeUrl);
            ActionButton negActionButton = new ActionButton(AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE_NEG_BTN_TEXT"), null);
            return new ActionDialog(title, message, posActionButton, negActionButton);
        }

        public static ActionDialog createServiceConnectionErrorActionDialog(Context context) {
            String title = AssetsHelper.get(context, "LORRIVIA_TITLE");
            String message = AssetsHelper.get(context, "LORRIVIA_REGISTRATION_ERROR");
            ActionButton posActionButton = new ActionButton(AssetsHelper.get(context, "LORRIVIA_LABEL_HELP"), "mma://contact");
            ActionButton negActionButton = new ActionButton(AssetsHelper.get(context, "LORRIVIA_LABEL_EXIT"), null);
            return new ActionDialog(title, message, posActionButton, negActionButton);
        }

        /**
         * Builds a dialog with a single button, which has an exit label from assets and no action.
         */
        public static ActionDialog createStorefrontNotSecureActionDialog(Context context) {
            String title = AssetsHelper.get(context, "LORRIVIA_TITLE");
            String message = AssetsHelper.get(context, "LORRIVIA_REGISTRATION_ERROR");
            ActionButton posActionButton = new ActionButton(AssetsHelper.get(context, "LORRIVIA_LABEL_EXIT"), null);
            return new ActionDialog(title, message, posActionButton);
        }

        /**
         * Needs no Context and uses literal English text, because it covers the case where the
         * asset text that the other factory methods read is unavailable.
         */
        public static ActionDialog createAssetsNotFoundActionDialog() {
            String title = "Application Error";
            ActionButton posActionButton = new ActionButton("Exit", null);
            String message = "Failed to load or find assets files.";
            return new ActionDialog(title, message, posActionButton);
        }
    }
}
