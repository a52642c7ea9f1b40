/*
 * Account record whose value defaults to zero; newValue is its only mutable field and starts as
 * null.
 */
package lorsalio.spendcontrol.models

data class Account(
        val id: Int,
        val name: String,
        val type: String,
        val icon: String,
        val color: String,
        val value: Long = 0,
        var newValue: Long? = null
)
