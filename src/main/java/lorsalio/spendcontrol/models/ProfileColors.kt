/*
 * BaseColors with the "profile" prefix; this class adds nothing of its own.
 */
package lorsalio.spendcontrol.models

import android.content.Context

class ProfileColors(context: Context) : BaseColors(context, "profile")
