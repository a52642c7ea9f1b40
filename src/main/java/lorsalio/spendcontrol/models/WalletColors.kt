/*
 * BaseColors with the "wallet" prefix; this class adds nothing of its own.
 */
package lorsalio.spendcontrol.models

import android.content.Context

class WalletColors(context: Context) : BaseColors(context, "wallet")
