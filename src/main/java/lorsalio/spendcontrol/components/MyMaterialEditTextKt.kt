@file:JvmName("MyMaterialEditTextKt")

package lorsalio.spendcontrol.components

import android.os.Build

import androidx.annotation.ChecksSdkIntAtLeast

/**
 * Lets lint treat calls of this function as an SDK check, so API-26-only calls inside it are not
 * flagged.
 */
@ChecksSdkIntAtLeast(api = Build.VERSION_CODES.O)
fun isApi26AndAbove() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
