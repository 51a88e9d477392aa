/*
 * Queues log entries in a local logs table and sends them in batches to a cloud function on a
 * timer. log() writes one row per entry, and start() schedules a 5-second task that throttles and
 * calls dispatch. dispatch fetches the oldest rows, up to engineSettings.logDispatchSize.
 * LogFetchCallback passes them to sendLogs, and DeleteSentLogsAction then removes them. The
 * dispatching flag, read and written under synchronized(RemoteLoggingManager), stops a new fetch
 * from starting until the previous cycle has cleared it.
 */
package app.bootstrap

import app.api.model.BundleUpdateResponse
import app.auth.API
import app.auth.SuccessCheckHandler
import app.query.ColumnType
import app.query.DatabaseName
import app.query.QueryExecutor
import app.query.QueryType
import com.google.gson.Gson
import android.database.CursorWindowAllocationException
import com.crashlytics.android.Crashlytics
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.TimeUnit

object RemoteLoggingManager {

    /**
     * Entries whose text is longer than this many characters are dropped without being stored.
     */
    private const val LOG_SIZE_LENGTH_LIMIT = 96419

    /**
     * Set by dispatch and cleared at the end of each fetch path: null result, empty result, or
     * after the delete query is issued.
     */
    internal var dispatching = false

    /**
     * Null until the first timer tick, which therefore always dispatches.
     */
    private var lastDispatchTime: Long? = null
    /**
     * Only dispatch reads this, and dispatch runs only from the timer that start creates after
     * assigning it.
     */
    private lateinit var engineSettings: BundleUpdateResponse

    private var timer: Timer? = null

    /**
     * An object's init runs on first access, so the first call to log or start creates the table
     * and indexes. A failure throws from TableCreateCallback.
     */
    init {
        // Local store for logs waiting to be dispatched
        QueryExecutor.instance.runQuery(
            DatabaseName.REMOTE_LOG_BRIDGE,
            """
                CREATE TABLE IF NOT EXISTS logs (
                    uuid TEXT NOT NULL,
                    type TEXT NULL,
                    log TEXT NULL,
                    session_id TEXT NULL,
                    js_bundle_version TEXT NULL,
                    created_at INTEGER NOT NULL
                );
                CREATE INDEX IF NOT EXISTS created_at_index
                    ON logs (created_at);
                CREATE INDEX IF NOT EXISTS uuid_index
                    ON logs (uuid);
            """,
            "",
            TableCreateCallback
        )
    }

    fun log(type: String, logJSONFromDictionary: HashMap<String, Any>) {
        // The map is serialised first so the size limit and storage apply to the JSON text.
        val gson = Gson()
        val jsonString = gson.toJson(logJSONFromDictionary)
        log(type, jsonString)
    }

    fun log(type: String, log: String) {

        // The limit is inclusive: a 96419-character log is stored, and a 96420-character one is
        // skipped.
        if (log.length > LOG_SIZE_LENGTH_LIMIT) {
            return
        }

        val uuid = UUID.randomUUID().toString()
        val createdAtMillis = System.currentTimeMillis()
        var sessionUUID: String? = AppSessionState.getSessionId()

        // Create a session id if none is stored
        if (sessionUUID.isNullOrEmpty()) {
            // The new id is stored, so later logs in the same session reuse it instead of each
            // getting a fresh one.
            sessionUUID = UUID.randomUUID().toString()
            AppSessionState.setSessionId(sessionUUID)
        }

        ProdSettingsLoader.isEnabled()

        // The stored engine version must be non-null here, or the !! throws.
        val bundleVersion = AppPreferences.getStoredJSEngineVersion()!!

        // The order matches the six INSERT placeholders. created_at is epoch milliseconds, and
        // dispatch sorts on it.
        val queryParameters = arrayListOf(
            QueryType(ColumnType.TEXT.rawValue, uuid),
            QueryType(ColumnType.TEXT.rawValue, type),
            QueryType(ColumnType.TEXT.rawValue, log),
            QueryType(ColumnType.TEXT.rawValue, sessionUUID),
            QueryType(ColumnType.TEXT.rawValue, bundleVersion),
            QueryType(ColumnType.INTEGER.rawValue, createdAtMillis)
        )

        var queryParametersString = ""
        // If serialisation fails, every field and the exception are recorded with Crashlytics and
        // the entry is dropped.
        try {
            queryParametersString = Gson().toJson(queryParameters)
        } catch (e: Exception) {
            val reason = "queryParametersString: uuid: $uuid" +
                ", type: $type" +
                ", log: $log" +
                ", sessionUUID: $sessionUUID" +
                ", bundleVersion: $bundleVersion" +
                ", createdAtMillis: $createdAtMillis"
            logCrash(reason)
            logCrash(e)
            return
        }

        try {
            QueryExecutor.instance.runQuery(
                DatabaseName.REMOTE_LOG_BRIDGE,
                """
                INSERT INTO logs (uuid, type, log, session_id, js_bundle_version, created_at) VALUES (?, ?, ?, ?, ?, ?)
            """,
                queryParametersString,
                LogInsertCallback
            )
        } catch (crash: Throwable) {
            // An OutOfMemoryError or CursorWindowAllocationException is recorded and the log
            // dropped. Anything else is rethrown to the caller of log.
            if (crash is OutOfMemoryError ||
                crash is CursorWindowAllocationException
            ) {
                logCrash(crash)
            } else {
                throw crash
            }
        }
    }

    /**
     * When a cycle is already running, this returns without calling completionHandler.
     */
    private fun dispatch(completionHandler: () -> Unit) {
        synchronized(this) {

            if (dispatching) {
                return
            }

            dispatching = true

            // Check for existing logs
            val sqlQuery = "SELECT uuid, type, log, session_id, js_bundle_version FROM logs ORDER BY created_at ASC LIMIT ${engineSettings.logDispatchSize}"
            // Rows come back oldest first and go to LogFetchCallback, which carries the completion
            // handler.
            QueryExecutor.instance.runQuery(
                DatabaseName.REMOTE_LOG_BRIDGE,
                sqlQuery,
                "",
                LogFetchCallback(completionHandler)
            )
        }
    }

    private fun sendLogs(results: List<Any>, completionHandler: (Boolean) -> Unit) {
        // Columns are mapped by position; the as? String casts give null for null or non-string
        // values.
        val firebaseFormattedLogs = results.map {
            val log = it as List<*>
            mapOf(
                "log_id" to log[0] as? String,
                "type" to log[1] as? String,
                "data" to log[2] as? String,
                "session_id" to log[3] as? String,
                "js_bundle_version" to log[4] as? String
            )
        }

        // SuccessCheckHandler wraps ConsumeCallback, which casts the result to Boolean and passes
        // it to completionHandler, here a DeleteSentLogsAction.
        API.callFirebaseCloudFunction(
            "commonFunctions",
            mapOf<String, Any>(Pair<String, Any>("method_name", "consumeLogs"), Pair<String, Any>("logs", firebaseFormattedLogs)),
            SuccessCheckHandler(ConsumeCallback(completionHandler))
        )
    }

    /**
     * Errors are swallowed so none escapes run(); an uncaught throwable would end the Timer's
     * thread and stop all later flushes.
     */
    private fun onTimerFire() {
        try {
            val currentTime = System.currentTimeMillis()

            // Dispatch at most once every 400 ms
            if (lastDispatchTime != null) {

                // With the 5-second period the gap is normally about 5000 ms, which passes this
                // check. Only ticks closer than 400 ms are skipped.
                if (currentTime - lastDispatchTime!! >= 400) {
                    lastDispatchTime = currentTime
                    dispatch(EmptyCallback)
                }
            } else {
                lastDispatchTime = currentTime
                dispatch(EmptyCallback)
            }
        } catch (e: OutOfMemoryError) {
        } catch (e: CursorWindowAllocationException) {
        }
    }

    fun start(engineSettings: BundleUpdateResponse) {
        // Only the first call takes effect; later calls keep the original settings and timer. The
        // task first runs with zero delay, then every 5 seconds.
        if (timer == null) {
            this.engineSettings = engineSettings
            timer = Timer()
            timer!!.scheduleAtFixedRate(LogFlushTask(), 0, TimeUnit.SECONDS.toMillis(5))
        }
    }

    private val TAG = RemoteLoggingManager::class.simpleName

    private fun logCrash(message: String) = Crashlytics.log(message)

    private fun logCrash(crash: Throwable) = Crashlytics.logException(crash)

    private object TableCreateCallback : (List<Any>?, Int?, String?, Int?) -> Unit {
        override fun invoke(
            rows: List<Any>?,
            failureCode: Int?,
            failureReason: String?,
            rowsAffected: Int?
        ) {
            // A failed table creation is raised as an exception naming the failure code and
            // reason.
            if (failureCode != null) {
                throw Exception("${RemoteLoggingManager::class.java.simpleName} table create $failureCode $failureReason")
            }
        }
    }

    private object LogInsertCallback : (List<Any>?, Int?, String?, Int?) -> Unit {
        override fun invoke(
            rows: List<Any>?,
            failureCode: Int?,
            failureReason: String?,
            rowsAffected: Int?
        ) {
            // Insert failures are not reported
        }
    }

    private class ConsumeCallback(val callback: (Boolean) -> Unit) : (Any?) -> Unit {

        override fun invoke(resultAny: Any?) {
            // A non-Boolean result throws ClassCastException here.
            val result = resultAny as Boolean

            callback(result)
        }
    }

    /**
     * Internal so that DeleteSentLogsAction can hold it and call its completion handler after
     * deleting.
     */
    internal class LogFetchCallback(val callback: () -> Unit) : (List<Any>?, Int?, String?, Int?) -> Unit {

        fun onLogsFetched(resultSet: List<Any>?, failureCode: Int?) {

            // A failed or empty fetch ends the cycle here. No send or delete happens, so the flag
            // must be cleared now.
            if (resultSet == null) {
                synchronized(RemoteLoggingManager) {
                    dispatching = false
                }
                callback()
                return
            }

            val count = resultSet.size

            // The flag stays set while the send is in flight; DeleteSentLogsAction clears it once
            // the send returns.
            if (count > 0) {
                val handler = DeleteSentLogsAction(this, resultSet, count, failureCode)
                sendLogs(resultSet, handler)
                return
            }
            synchronized(RemoteLoggingManager) {
                dispatching = false
            }
            callback()
        }

        override fun invoke(resultSet: List<Any>?, failureCode: Int?, failureReason: String?, rowsAffected: Int?) {
            onLogsFetched(resultSet, failureCode)
        }
    }

    private class LogFlushTask : TimerTask() {
        override fun run() {
            onTimerFire()
        }
    }
}
