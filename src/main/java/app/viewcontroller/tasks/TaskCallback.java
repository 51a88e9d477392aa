/*
 * The single no-argument callback type that DelayedScheduler.schedule takes along with its delay.
 */
package app.viewcontroller.tasks;

public interface TaskCallback {
    void run();
}
