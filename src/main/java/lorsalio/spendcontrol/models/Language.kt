/*
 * Language entry holding a code string, two Int fields and an optional English name.
 */
package lorsalio.spendcontrol.models

data class Language(val code: String, val flag: Int, val name: Int, val engName: String = "")
