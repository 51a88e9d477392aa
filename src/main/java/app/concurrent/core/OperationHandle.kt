/*
 * Declares an empty internal interface, generic in Q, with no members.
 */
package app.concurrent.core

internal interface OperationHandle<Q> {

}
