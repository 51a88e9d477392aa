/*
 * Adds and removes BooleanCallback listeners that are told about boolean state changes.
 */
package app.network.monitor;

public interface ListenerRegistry {
    void addListener(BooleanCallback changeListener);
    void removeListener(BooleanCallback removedListener);
}
