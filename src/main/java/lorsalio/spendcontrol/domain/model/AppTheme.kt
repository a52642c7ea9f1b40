/*
 * Maps a stored theme string to its AppTheme entry, falling back to LIGHT for any unmatched
 * string.
 */
package lorsalio.spendcontrol.domain.model

/** The user's chosen application theme. */
enum class AppTheme(val storedValue: String) {
    LIGHT("light"),
    DARK("dark"),
    BLACK("black");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Dark" yields LIGHT.
         */
        fun fromStoredValue(storedValue: String): AppTheme = entries.firstOrNull {
            it.storedValue == storedValue
        } ?: LIGHT
    }
}
