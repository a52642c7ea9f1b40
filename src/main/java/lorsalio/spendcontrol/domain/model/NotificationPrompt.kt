package lorsalio.spendcontrol.domain.model

/** What the notification prompt should offer; NONE offers nothing. */
enum class NotificationPrompt {
    NONE,
    REQUEST_PERMISSION,
    EXPLAIN_AND_OFFER_SETTINGS,
}
