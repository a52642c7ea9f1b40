package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.model.NotificationPrompt

/**
 * Decides what notification UI to show, from where the permission stands and whether a prompt was
 * already made. Asking is one-shot: after a prompt was made, a denied permission only shows the
 * explanation, and only while notifications are actually wanted.
 */
class DecideNotificationPrompt {

    operator fun invoke(
        permissionGranted: Boolean,
        askedBefore: Boolean,
        notificationsWanted: Boolean,
    ): NotificationPrompt = when {
        // A granted permission needs no UI, whatever else holds.
        permissionGranted -> NotificationPrompt.NONE
        // Before any prompt the system request comes first, even when notificationsWanted is
        // false.
        !askedBefore -> NotificationPrompt.REQUEST_PERMISSION
        notificationsWanted -> NotificationPrompt.EXPLAIN_AND_OFFER_SETTINGS
        else -> NotificationPrompt.NONE
    }
}
