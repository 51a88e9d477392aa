package app.viewcontroller.tasks;

/**
 * The listeners a full screen controller hands out.
 */
public final class ControllerCallbacks {
    /**
     * Declares no methods, so any class can be passed where a Listener is wanted.
     */
    public interface Listener {
    }
}
