package app.query

/** The SQLite type a query parameter is bound as. */
enum class ColumnType(val rawValue: String) {
    /**
     * rawValue is matched against a parameter's "type"; any unmatched type binds as text.
     */
    TEXT("TEXT"),
    INTEGER("INTEGER"),
    REAL("REAL")
}

/** One query parameter, as runQuery reads it from JSON: {"type": ColumnType.rawValue, "value": ...}. */
class QueryType(val type: String, val value: Any?)
