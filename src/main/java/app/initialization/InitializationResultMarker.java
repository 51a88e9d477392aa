/*
 * Declares an empty marker interface with no methods.
 */
package app.initialization;

public interface InitializationResultMarker {}
