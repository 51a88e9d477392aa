/*
 * Clears logs from the local store after a send attempt and then ends the dispatch cycle. It reads
 * the uuid from each row that the fetch returned. It deletes those rows by uuid, or clears the
 * whole logs table if any uuid is null. Then it resets RemoteLoggingManager.dispatching and runs
 * the completion handler held by the fetch callback.
 */
package app.bootstrap

import app.query.ColumnType
import app.query.DatabaseName
import app.query.QueryExecutor
import app.query.QueryType
import com.google.gson.Gson

/*
Removes the dispatched logs from the local store once the consume call has returned,
whatever its result.
 */
internal class DeleteSentLogsAction(
    val callback: RemoteLoggingManager.LogFetchCallback,
    val rows: List<Any>,
    val sentCount: Int,
    val failureCode: Int?
) : (Boolean) -> Unit {

    override fun invoke(isSuccessful: Boolean) {

        val logs = rows

        val uuids = mutableListOf<String>()

        var hadNullUuid = false

        for (l in logs) {
            // Each row is a column list in the SELECT order uuid, type, log, session_id,
            // js_bundle_version, so index 0 is the uuid.
            val columns = l as List<*>
            val uuid = if (columns[0] != null) {
                columns[0] as String
            } else {
                // The empty string only keeps the list aligned; setting the flag sends the method
                // down the full-table delete path, so no uuid match runs.
                hadNullUuid = true
                ""
            }

            uuids.add(uuid)
        }

        if (hadNullUuid) {
            // Sent rows can't all be matched by uuid, so the whole table is cleared
            QueryExecutor.instance.runQuery(
                DatabaseName.REMOTE_LOG_BRIDGE,
                "DELETE FROM logs WHERE 1",
                Gson().toJson(mutableListOf<QueryType>()),
                DeleteLogsCallback(0, this)
            )
        } else {
            // One "uuid = ?" filter per sent log
            val filters = Array(sentCount) { "uuid = ?" }.joinToString(" OR ") { it }

            // sentCount is the size of the fetched result set, so it matches uuids. For 3 logs
            // this gives "DELETE FROM logs WHERE uuid = ? OR uuid = ? OR uuid = ?".
            val sqlQuery = "DELETE FROM logs WHERE $filters"

            val queryParameters = mutableListOf<QueryType>()

            for (uuid in uuids) {
                // Parameters bind in the same order as the placeholders, one TEXT value per uuid.
                queryParameters.add(QueryType(ColumnType.TEXT.rawValue, uuid))
            }

            QueryExecutor.instance.runQuery(
                DatabaseName.REMOTE_LOG_BRIDGE,
                sqlQuery,
                Gson().toJson(queryParameters),
                DeleteLogsCallback(1, this)
            )
        }

        // The flag is cleared after the delete query has been handed to the executor, which lets
        // the next timer tick start a new dispatch.
        synchronized(RemoteLoggingManager) {
            RemoteLoggingManager.dispatching = false
        }
        callback.callback.invoke()
    }
}
