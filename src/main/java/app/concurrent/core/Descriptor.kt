/*
 * Declares an empty internal interface, contravariant in P and generic in Q.
 */
package app.concurrent.core

internal interface Descriptor<in P, Q> {
}
