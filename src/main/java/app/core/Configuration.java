/*
 * Empty type returned by ApplicationModule.getConfiguration; it declares no members.
 */
package app.core;

public interface Configuration {
}
