/*
 * Declares an empty internal marker interface with no members to implement.
 */
package app.concurrent.core

internal interface Operation {
}
