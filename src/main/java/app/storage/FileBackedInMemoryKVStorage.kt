/*
 * Keeps key-value pairs in memory through InMemoryKeyValueStorage and saves them as JSON in
 * localStorage.kv in the app's files directory. Every get, set, key listing, clear and forceSave
 * first calls performInitialTasksIfNotDone. On its first call, that method loads the file into
 * kvPairs and starts a timer that runs BackupTask. Writes set didChange, and BackupTask or
 * forceSave then pass a copy of the map to backup, which writes it on an IO coroutine under the
 * same lock. One shared instance is created lazily through Holder.
 */
package app.storage

import android.util.AtomicFile
import com.app.followco.InstafracApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import io.fabric.sdk.android.Fabric
import app.auth.API
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.util.HashMap
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileBackedInMemoryKVStorage : InMemoryKeyValueStorage() {

    /**
     * Set by writes and cleared once a copy has been handed to backup. BackupTask reads it under
     * the lock to skip saves when nothing has changed.
     */
    internal var didChange = false
    private val backupPeriod = 20.0

    private var periodicBackupTimer: Timer? = null
    private var initialChecksAndReadCompleted = false
    private var periodicBackupStarted = false

    /**
     * The value is stored first, and only then is the map marked dirty for the next timer run.
     */
    override operator fun set(value: Any?, key: String) {
        performInitialTasksIfNotDone()
        super.set(value, key)
        synchronized(lock) { didChange = true }
    }

    override fun removeAllKVPairs() {
        performInitialTasksIfNotDone()
        super.removeAllKVPairs()
        synchronized(this) { didChange = true }
    }

    fun forceSave() {
        performInitialTasksIfNotDone()
        synchronized(lock) {
            // A copy is passed so later writes cannot change the map while it is being serialized
            // on the IO thread.
            backup(HashMap(kvPairs))
            didChange = false
        }
    }

    private fun performInitialTasksIfNotDone() {
        synchronized(lock) {
            val context = InstafracApplication.getInstance()
            if (!initialChecksAndReadCompleted) {
                // The flag is set before reading, so a read that throws is not retried on later
                // calls.
                initialChecksAndReadCompleted = true

                // If no file exists, kvPairs keeps whatever the parent class holds.
                if ("localStorage.kv" in context.fileList()) {
                    val backupFile = File(File(context.filesDir.toURI()), "localStorage.kv")
                    val reader = AtomicFile(backupFile).openRead()
                    val data = ByteArray(reader.available())
                    reader.read(data)
                    reader.close()
                    val str = String(data, Charset.forName("UTF-8"))

                    // Only the length of the text is logged, not its contents.
                    val log = "InMemoryJson: ${str.length} chars"
                    try {
                        Fabric.with(InstafracApplication.getInstance(), Answers())
                        if (API.getInstance().isUserLoggedIn())
                            Crashlytics.setUserIdentifier(API.getInstance().getUID())
                        Crashlytics.log(log)
                    } catch (e: Exception) {

                    }

                    // An empty file gives an empty map.
                    kvPairs = if (str.isNotEmpty()) {
                        // Gson parses untyped numbers as Double, so an Int 5 that was saved
                        // earlier reads back as 5.0.
                        Gson().fromJson<Any>(str, object : TypeToken<HashMap<String, Any>>() {}.type) as HashMap<String, Any>
                    } else {
                        HashMap()
                    }

                }
            }

            if (!periodicBackupStarted) {
                periodicBackupStarted = true
                val dateTask = BackupTask(this)
                periodicBackupTimer = Timer()
                // The first run comes after 20 milliseconds, and each later run comes every 20 *
                // 1000 = 20000 milliseconds.
                periodicBackupTimer!!.scheduleAtFixedRate(
                    dateTask,
                    backupPeriod.toLong(),
                    TimeUnit.SECONDS.toMillis(backupPeriod.toLong())
                )
            }
        }
    }

    override operator fun get(key: String): Any? {
        performInitialTasksIfNotDone()
        return super.get(key)
    }

    override fun getAllKeys(): MutableList<String> {
        performInitialTasksIfNotDone()
        return super.getAllKeys()
    }

    /**
     * Returns at once, and the write happens later on Dispatchers.IO. AtomicFile writes to a
     * temporary file and only replaces localStorage.kv in finishWrite, so a failed write leaves
     * the old contents in place.
     */
    fun backup(hashMapToStore: HashMap<String, Any>) {
        CoroutineScope(Dispatchers.IO).launch {
            synchronized(lock) {
                var atomicFile: AtomicFile? = null
                var fileOutput: FileOutputStream? = null

                try {
                    val context = InstafracApplication.getInstance()
                    val directory = File(context.filesDir.toURI())
                    if (!directory.exists()) {
                        directory.mkdir()
                    }
                    val backupJson = Gson().toJson(hashMapToStore)

                    val backupFile = File(directory, "localStorage.kv")
                    atomicFile = AtomicFile(backupFile)

                    fileOutput = atomicFile.startWrite()
                    fileOutput.write(backupJson.toByteArray(Charset.forName("UTF-8")))

                    atomicFile.finishWrite(fileOutput)
                    FileBackedInMemoryKVStorage::class.simpleName

                } catch (e: Exception) {
                    // failWrite is only possible once startWrite has returned a stream. The
                    // exception is then reported to Crashlytics, and any reporting error is
                    // ignored.
                    if (atomicFile != null && fileOutput != null)
                        atomicFile.failWrite(fileOutput)
                    try {
                        Fabric.with(InstafracApplication.getInstance(), Answers())
                        if (API.getInstance().isUserLoggedIn())
                            Crashlytics.setUserIdentifier(API.getInstance().getUID())
                        Crashlytics.logException(e)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The shared instance is created on first access.
         */
        val instance by lazy { Holder.instance }
    }

    private object Holder {
        val instance = FileBackedInMemoryKVStorage()
    }


}
