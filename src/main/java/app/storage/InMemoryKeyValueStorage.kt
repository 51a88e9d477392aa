package app.storage

import java.util.HashMap

/**
 * A thread-safe key-value map; setting null removes the key.
 */
open class InMemoryKeyValueStorage : AbstractStorageBase() {
    val lock = Any()
    /**
     * Methods here read and write the map only while holding lock.
     */
    var kvPairs = HashMap<String, Any>()

    /**
     * The value comes before the key, unlike a map's put.
     */
    open operator fun set(value: Any?, key: String) {
        synchronized(lock) {
            if (value == null) kvPairs.remove(key) else kvPairs[key] = value
        }
    }

    open operator fun get(key: String): Any? = synchronized(lock) { kvPairs[key] }

    /**
     * Returns a copy, so callers can iterate while others write.
     */
    open fun getAllKeys(): MutableList<String> = synchronized(lock) { kvPairs.keys.toMutableList() }

    open fun removeAllKVPairs() {
        synchronized(lock) { kvPairs.clear() }
    }

    fun setItem(value: Any?, key: String) = set(value, key)

    fun getItem(key: String): Any? = get(key)

    fun clear() = removeAllKVPairs()

    companion object {
        fun create() = InMemoryKeyValueStorage()
    }
}
