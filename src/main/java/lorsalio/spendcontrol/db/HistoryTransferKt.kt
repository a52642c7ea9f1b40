@file:JvmName("HistoryTransferKt")

package lorsalio.spendcontrol.db

/**
 * Shared by the entity and DAO queries; the implementation class spells "transfer_history" out
 * literally, so a rename must update those strings as well.
 */
const val TRANSFER_HISTORY_TABLE = "transfer_history"
