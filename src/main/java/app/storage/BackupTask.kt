/*
 * Runs on the storage's timer. Under the storage lock, it saves a copy of the pairs only if
 * something changed since the last save, then clears the change flag.
 */
package app.storage

import java.util.HashMap
import java.util.TimerTask

internal class BackupTask(private val storage: FileBackedInMemoryKVStorage) : TimerTask() {
    override fun run() {
        synchronized(storage.lock) {
            if (storage.didChange) {
                storage.backup(HashMap(storage.kvPairs))
                storage.didChange = false
            } else {
                FileBackedInMemoryKVStorage::class.simpleName
            }
        }
    }
}
