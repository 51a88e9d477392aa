/*
 * Declares an empty abstract base type that has no members.
 */
package app.storage

abstract class AbstractStorageBase
