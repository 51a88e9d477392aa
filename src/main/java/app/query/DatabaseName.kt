package app.query

/** The app's SQLite databases: the remote log's buffer and the bundle's own database. */
enum class DatabaseName {
    /**
     * The constant's name is the database file name; renaming it opens a new, empty database.
     */
    REMOTE_LOG_BRIDGE,
    DATABASE_BRIDGE
}
