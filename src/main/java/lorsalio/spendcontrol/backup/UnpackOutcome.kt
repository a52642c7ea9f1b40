/*
 * Results of unpack: database staged; stream unopened or access refused; I/O failure or no
 * database file.
 */
package lorsalio.spendcontrol.backup

enum class UnpackOutcome { UNPACKED, UNREADABLE, MALFORMED }
