package app.query

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.app.followco.InstafracApplication
import org.json.JSONArray
import org.json.JSONObject

/**
 * Runs SQL on the app's SQLite databases and answers synchronously, before runQuery returns, with the rows of a
 * query (each a list of its column values), or the failure, and the number of rows a change touched.
 */
class QueryExecutor private constructor() {
    private val databases = HashMap<DatabaseName, SQLiteDatabase>()

    /**
     * [sql] may hold several statements separated by ";", run in order; [parameters] is a JSON array of
     * QueryType objects bound to a single statement's "?" placeholders.
     */
    @Synchronized
    fun runQuery(name: DatabaseName, sql: String, parameters: String,
                 callback: (rows: List<List<Any?>>?, failureCode: Int?, failureReason: String?, rowsAffected: Int?) -> Unit) {
        var rows: List<List<Any?>>? = null
        var changes: Int? = null
        try {
            val database = databases.getOrPut(name) {
                InstafracApplication.getInstance().openOrCreateDatabase(name.name, Context.MODE_PRIVATE, null)
            }
            val statements = sql.split(";").map { it.trim() }.filter { it.isNotEmpty() }
            val arguments = if (statements.size == 1) bindArguments(parameters) else emptyList()
            for (statement in statements) {
                if (Regex("^(SELECT|PRAGMA|WITH)\\b", RegexOption.IGNORE_CASE).containsMatchIn(statement)) {
                    database.rawQuery(statement, arguments.map { it?.toString() }.toTypedArray()).use { rows = readRows(it) }
                    changes = null
                } else {
                    database.compileStatement(statement).use { compiled ->
                        arguments.forEachIndexed { i, value ->
                            when (value) {
                                null -> compiled.bindNull(i + 1)
                                is Long -> compiled.bindLong(i + 1, value)
                                is Double -> compiled.bindDouble(i + 1, value)
                                else -> compiled.bindString(i + 1, value.toString())
                            }
                        }
                        changes = compiled.executeUpdateDelete()
                    }
                    rows = emptyList()
                }
            }
        } catch (e: Exception) {
            callback(null, SQLITE_ERROR, e.message, null)
            return
        }
        callback(rows, null, null, changes)
    }

    private fun bindArguments(parameters: String): List<Any?> {
        if (parameters.isBlank()) return emptyList()
        val array = JSONArray(parameters)
        return (0 until array.length()).map { i ->
            val parameter = array.getJSONObject(i)
            val value = parameter.opt("value")
            when {
                value == null || value == JSONObject.NULL -> null
                parameter.optString("type") == ColumnType.INTEGER.rawValue -> (value as? Number)?.toLong() ?: value.toString().toLong()
                parameter.optString("type") == ColumnType.REAL.rawValue -> (value as? Number)?.toDouble() ?: value.toString().toDouble()
                else -> value.toString()
            }
        }
    }

    private fun readRows(cursor: Cursor): List<List<Any?>> {
        val rows = ArrayList<List<Any?>>()
        while (cursor.moveToNext()) {
            rows.add((0 until cursor.columnCount).map { column ->
                when (cursor.getType(column)) {
                    Cursor.FIELD_TYPE_NULL -> null
                    Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(column)
                    Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(column)
                    Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(column)
                    else -> cursor.getString(column)
                }
            })
        }
        return rows
    }

    companion object {
        /** SQLite's generic error code */
        const val SQLITE_ERROR = 1
        val instance = QueryExecutor()
    }
}
