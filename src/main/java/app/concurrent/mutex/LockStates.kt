/*
 * Defines shared lock marker symbols, two EmptyLocked instances that wrap them, and a factory that
 * builds a LockStateImpl.
 */
package app.concurrent.mutex

import kotlinx.coroutines.internal.Symbol

internal val UNLOCK_FAIL = Symbol("UNLOCK_FAIL")

internal val LOCKED = Symbol("LOCKED")
internal val UNLOCKED = Symbol("UNLOCKED")


internal val EMPTY_LOCKED = EmptyLocked(LOCKED)
internal val EMPTY_UNLOCKED = EmptyLocked(UNLOCKED)

internal fun createLockState(locked: Boolean = false): LockState = LockStateImpl(locked)
