/*
 * Declares how to schedule a TaskCallback after a delay and how to cancel with no arguments.
 */
package app.viewcontroller.tasks;

public interface DelayedScheduler {
    void schedule(long delay, TaskCallback callback);
    void cancel();
}
