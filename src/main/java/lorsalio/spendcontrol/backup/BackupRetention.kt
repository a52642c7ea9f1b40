package lorsalio.spendcontrol.backup

object BackupRetention {
    /**
     * The backups to remove so that only the [keep] newest files named `[prefix]-<8 digits>[ (n)].db`
     * remain: oldest removed first, ties broken by name length, then by name. Files that do not
     * match the pattern are never selected.
     */
    fun toDelete(files: List<BackupEntry>, keep: Int, prefix: String): List<BackupEntry> {
        // The prefix is escaped so its characters match literally, and matches() needs the whole
        // name to fit, e.g. `p-12345678 (2).db`.
        val pattern = Regex("${Regex.escape(prefix)}-\\d{8}( \\(\\d+\\))?\\.db")
        val candidates = files.filter { it.name.matches(pattern) }
        val removable = candidates.size - keep
        // Five matching files with keep 3 give 2 to remove; keep at or above the count removes
        // nothing.
        if (removable <= 0) return emptyList()
        return candidates
            .sortedWith(
                compareBy<BackupEntry>({ it.lastModified }, { it.name.length }, { it.name })
            )
            .take(removable)
    }
}
