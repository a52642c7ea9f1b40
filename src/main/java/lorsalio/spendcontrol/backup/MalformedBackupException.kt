/*
 * An IOException with a message, so unpack's IOException handler would report it as MALFORMED.
 */
package lorsalio.spendcontrol.backup

import java.io.IOException

class MalformedBackupException(message: String) : IOException(message)
