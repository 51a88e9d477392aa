/*
 * Callback interface that receives the new boolean state whenever it changes.
 */
package app.network.monitor;

public interface BooleanCallback {
    void onChanged(boolean newState);
}
