/*
 * Prepares the update task and, when it has a listener, forwards the downloaded amount, the total
 * and the file index to that listener's onProgress.
 */
package app.update;

import app.beltalia.BundleUpdateTask.TaskListener;

public class ProgressNotifyTask implements Runnable {

    public final UpdateTask updateTask;
    public final long total;
    public final long downloaded;
    public final int current;


    public ProgressNotifyTask(UpdateContext context, UpdateTask task, long downloaded, long total, int fileIndex) {
        this.updateTask = task;
        this.downloaded = downloaded;
        this.total = total;
        this.current = fileIndex;
    }

    @Override
    public void run() {
        this.updateTask.prepare();
        UpdateTask task = this.updateTask;
        UpdateListener l = task.getListener();
        // A listener that is not a TaskListener makes this cast throw.
        if (l!=null)
            ((TaskListener)l).onProgress(task, this.downloaded, this.total, this.current);
    }
}
