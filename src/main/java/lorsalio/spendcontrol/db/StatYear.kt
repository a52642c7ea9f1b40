/*
 * Declares StatYear as a Stat subclass that adds no members of its own.
 */
package lorsalio.spendcontrol.db

class StatYear : Stat()
