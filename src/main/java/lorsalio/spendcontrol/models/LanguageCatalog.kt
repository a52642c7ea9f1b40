/*
 * Holds the fixed list of languages a user can pick, each pairing a code with a flag drawable and
 * a name string resource, and maps a stored code back to a list position. indexOfCode answers in
 * positions of this list, so inserting or reordering entries shifts the index returned for every
 * code after the change. Any code not in the list resolves to the catch-all entry at the end.
 */
package lorsalio.spendcontrol.models

import lorsalio.spendcontrol.R

object LanguageCatalog {
    /**
     * Code of the catch-all entry; indexOfCode looks that entry up by this constant, so the entry
     * must keep using it.
     */
    const val NO_LANGUAGE = ""

    /**
     * Codes use Android resource qualifier spelling, as in zh-rTW and pt-rBR, and Indonesian is
     * listed as in. Flags can repeat: hi, ta and te all use flag_india. Example:
     * indexOfCode("zh-rTW") is 4, while an unlisted code such as "xx" yields 32, the last of the
     * 33 entries.
     */
    val languages: List<Language> = listOf(
        Language("ar", R.drawable.ic_arabic, R.string.arabic, "Arabic"),
        Language("bn", R.drawable.flag_bangladesh, R.string.bangla, "Bengali"),
        Language("ca", R.drawable.flag_catalan, R.string.catalan, "Catalan"),
        Language("zh", R.drawable.flag_china, R.string.chinese_simplified, "Simplified Chinese"),
        Language("zh-rTW", R.drawable.flag_taiwan, R.string.chinese_traditional, "Traditional Chinese"),
        Language("cs", R.drawable.flag_czech, R.string.czech, "Czech"),
        Language("nl", R.drawable.flag_netherlands, R.string.dutch, "Dutch"),
        Language("en", R.drawable.flag_united_kingdom, R.string.english),
        Language("fi", R.drawable.flag_finland, R.string.finnish, "Finnish"),
        Language("fr", R.drawable.flag_france, R.string.french, "French"),
        Language("gl", R.drawable.flag_galicia, R.string.galician, "Galician"),
        Language("de", R.drawable.flag_germany, R.string.german, "German"),
        Language("ka", R.drawable.flag_georgia, R.string.georgian, "Georgian language"),
        Language("el", R.drawable.flag_greece, R.string.greek, "Greek"),
        Language("hi", R.drawable.flag_india, R.string.hindi, "Hindi"),
        Language("hu", R.drawable.flag_hungary, R.string.hungarian, "Hungarian"),
        Language("in", R.drawable.flag_indonesia, R.string.indonesia, "Indonesian"),
        Language("it", R.drawable.flag_italy, R.string.italy, "Italian"),
        Language("ja", R.drawable.flag_japan, R.string.japanese, "Japanese"),
        Language("kk", R.drawable.flag_kazakhstan, R.string.kazakh, "Kazakh language"),
        Language("ko", R.drawable.flag_south_korea, R.string.korean, "Korean"),
        Language("fa", R.drawable.flag_iran, R.string.persian, "Persian"),
        Language("pl", R.drawable.flag_poland, R.string.polish, "Polish"),
        Language("pt-rBR", R.drawable.flag_brazil, R.string.brazilian_portuguese, "Portuguese Brazilian"),
        Language("ru", R.drawable.flag_russia, R.string.russian, "Russian"),
        Language("es", R.drawable.flag_spain, R.string.spanish, "Spanish"),
        Language("ta", R.drawable.flag_india, R.string.tamil, "Tamil language"),
        Language("te", R.drawable.flag_india, R.string.telugu, "Telugu"),
        Language("th", R.drawable.flag_thailand, R.string.thai, "Thai language"),
        Language("tr", R.drawable.flag_turkey, R.string.turkish, "Turkish"),
        Language("uk", R.drawable.flag_ukraine, R.string.ukrainian, "Ukrainian"),
        Language("vi", R.drawable.flag_vietnam, R.string.vietnamese, "Vietnamese"),
        Language(NO_LANGUAGE, R.drawable.flag_united_nations, R.string.another_language)
    )

    // Falls back to the "another language" entry when the code isn't listed.
    fun indexOfCode(code: String): Int =
        languages.indexOfFirst { it.code == code }
            .takeIf { it >= 0 }
            ?: languages.indexOfFirst { it.code == NO_LANGUAGE }
}
