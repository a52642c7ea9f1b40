package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.model.DrawerMenu

/**
 * Which drawer-menu entries the caller should show, from the build flavor, the [languageCode]
 * and whether the full version is owned.
 */
class DecideDrawerMenu {

    operator fun invoke(isC2IncBuild: Boolean, languageCode: String, isFullVersion: Boolean): DrawerMenu {
        // Links show for that build flavor or for any build in Japanese; the review entry shows
        // for every language except English.
        return DrawerMenu(
            showC2IncLinks = isC2IncBuild || languageCode == JAPANESE,
            showRemoveAds = !isFullVersion,
            showReviewInAmazon = languageCode != ENGLISH,
        )
    }

    private companion object {
        const val ENGLISH = "en"
        const val JAPANESE = "ja"
    }
}
