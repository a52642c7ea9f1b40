package lorsalio.spendcontrol.models

import android.content.Context

/**
 * The theme's colour palette under keys such as "wallet_red"; an unknown or empty key stands for
 * the gray one.
 */
open class BaseColors(context: Context, prefix: String) {
    private val colorMap: Map<String, Int> = ThemedColors.getColorMap(context, prefix)
    private val defaultKey = "${prefix}_gray"

    val colorValues: IntArray
        get() = colorMap.values.toIntArray()

    fun getColors(): Map<String, Int> = colorMap

    fun getColor(key: String): Int = colorMap[key] ?: colorMap.getValue(defaultKey)

    fun getColorKey(color: Int): String = colorMap.entries.firstOrNull { it.value == color }?.key ?: defaultKey
}
