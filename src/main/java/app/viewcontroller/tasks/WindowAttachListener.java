/*
 * Clears field a of a required-information activity listener when the observed view is detached
 * from its window. Attaching does nothing.
 */
package app.viewcontroller.tasks;

import android.view.ViewTreeObserver;

import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity;

public final class WindowAttachListener implements ViewTreeObserver.OnWindowAttachListener {
    @Override
    public void onWindowAttached() {
    }

    @Override
    public void onWindowDetached() {
        // Runs on each detach, and nothing sets the field again on attach, so after a re-attach it
        // stays null.
        this.listener.a = null;
    }

    public WindowAttachListener(HyprMXRequiredInformationActivity.b listener) {
        this.listener = listener;
    }

    public final HyprMXRequiredInformationActivity.b listener;
}
