package lorsalio.spendcontrol.domain.model

/** What the navigation drawer shows: which optional entries are visible. */
data class DrawerMenu(
    val tutorialVisible: Boolean,
    val purchaseVisible: Boolean,
    val languageHintVisible: Boolean,
)
