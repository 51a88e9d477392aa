/*
 * Empty interface implemented by ApplicationModuleFactory.
 */
package app.core;

public interface ModuleFactory {
}
