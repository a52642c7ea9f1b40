/*
 * Mutable holder for one widget's display fields, with defaults that apply until each field is
 * assigned.
 */
package lorsalio.spendcontrol.widget

import lorsalio.spendcontrol.R

class WidgetItem {
    var title: String = ""
    var type: String = "limit"
    var limit: String = ""
    var balance: String = ""
    var secondaryInfo: String = ""
    var clickAction: String = "main"
    var color: String = "profile_gray"
    var bgColor: Int = R.color.widget_opacity50
}
