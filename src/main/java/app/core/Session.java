/*
 * Closeable handle returned by ApplicationModule.getSession; it adds no members of its own.
 */
package app.core;

import java.io.Closeable;

public interface Session extends Closeable {
}
