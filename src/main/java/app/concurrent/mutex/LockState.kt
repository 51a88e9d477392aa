/*
 * Declares an empty internal interface that serves as the return type of createLockState.
 */
package app.concurrent.mutex

internal interface LockState {

}
