/*
 * Holds a full-screen web view controller as a ControllerCallbacks.Listener; it declares no
 * methods of its own and only stores that reference.
 */
package app.viewcontroller.tasks;

import com.hyprmx.android.sdk.activity.HyprMXBaseFullScreenWebViewController;

public final class ControllerListener implements ControllerCallbacks.Listener {
    public final HyprMXBaseFullScreenWebViewController controller;

    public ControllerListener(HyprMXBaseFullScreenWebViewController controller) {
        this.controller = controller;
    }
}
