/*
 * Defines a closed set of widget settings, each pairing a per-widget storage key, an app-wide
 * default key and a built-in fallback whose type parameter fixes what kind of value the setting
 * holds.
 */
package lorsalio.spendcontrol.widget

/**
 * Type-safe widget setting key.
 */
sealed class WidgetSettingKey<T : Any>(
    // Per-widget key
    val widgetKey: String,
    // App default key
    val defaultKey: String,
    // Built-in default value
    val defaultValue: T
) {
    /**
     * The only Int-typed setting, so its fallback is the number -1; every other key holds a
     * String.
     */
    object ProfileId : WidgetSettingKey<Int>(
        widgetKey = "widget_profile_id",
        defaultKey = "widgetProfileId",
        defaultValue = -1
    )

    object Title : WidgetSettingKey<String>(
        widgetKey = "widget_title",
        defaultKey = "widgetTitle",
        defaultValue = "value"
    )

    object PrimaryInfo : WidgetSettingKey<String>(
        widgetKey = "widget_primary_info",
        defaultKey = "widgetPrimaryInfo",
        defaultValue = "limit"
    )

    object SecondaryInfo : WidgetSettingKey<String>(
        widgetKey = "widget_secondary_info",
        defaultKey = "widgetSecondaryInfo",
        defaultValue = "diff"
    )

    object ClickAction : WidgetSettingKey<String>(
        widgetKey = "widget_click_action",
        defaultKey = "widgetClickAction",
        defaultValue = "main"
    )

    /**
     * Opacity is typed as String, so its fallback is the text "50", not a number.
     */
    object Opacity : WidgetSettingKey<String>(
        widgetKey = "widget_opacity",
        defaultKey = "widgetOpacity",
        defaultValue = "50"
    )
}
