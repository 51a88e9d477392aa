/*
 * Wraps a single lock marker value, which toString renders as Empty[value].
 */
package app.concurrent.mutex

class EmptyLocked(@JvmField val locked: Any) {
    override fun toString(): String = "Empty[$locked]"
}
