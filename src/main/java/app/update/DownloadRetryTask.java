/*
 * Schedules another download attempt for a bundle update, or gives up. It runs on whatever thread
 * executes it. It calls prepare() on the update task, then reads that task's listener, which must
 * be a BundleUpdateTask.TaskListener. While the bundle task's retry count is below 4, it waits and
 * then restarts the update. After that, it logs an analytics error, marks the task's result as
 * failed and hands control to the task's completion handler.
 */
package app.update;

import app.bootstrap.AnalyticsManager;
import app.beltalia.BundleUpdateTask;
import app.beltalia.BundleUpdateTask.TaskListener;
import app.beltalia.InAppTask;
import app.beltalia.InAppTaskResult;

import lombok.SneakyThrows;

public class DownloadRetryTask implements Runnable {

    public final UpdateTask updateTask;
    public final String downloadUrl;
    public final int retryCount;

    public DownloadRetryTask(UpdateContext context, UpdateTask task, int downloadRetryCount, String url) {
        this.updateTask = task;
        this.retryCount = downloadRetryCount;
        this.downloadUrl = url;
    }

    @Override
    @SneakyThrows
    public void run() {
        this.updateTask.prepare();
        UpdateListener l = this.updateTask.getListener();
        if (l != null) {
            // The cast throws ClassCastException if the listener is any other UpdateListener type.
            TaskListener listener = (TaskListener)l;
            String tag = listener.getBundleUpdateTask().getTag();
            long retrySeconds;
            if (listener.getBundleUpdateTask().getRetryCount() < 4) {
                BundleUpdateTask task = listener.getBundleUpdateTask();
                // The wait grows with the retry count: counts 0, 1, 2 and 3 give 0, 2, 4 and 6
                // seconds.
                retrySeconds = (long)task.getRetryCount() * 2L;
                String message = "EngineBundleUpdateTask will retry downloading after: " + retrySeconds + " seconds";
                Thread.sleep(retrySeconds * 1000);
                BundleUpdateTask retryTask = listener.getBundleUpdateTask();
                // The count is raised before restarting, so repeated failures end in the else
                // branch after four retries.
                retryTask.setRetryCount(retryTask.getRetryCount() + 1);
                retryTask.startUpdate(listener.getContext(), listener.getBundleUrl(), listener.getJsEngineVersion());
            } else {
                InAppTask failedTask = listener.getBundleUpdateTask();
                AnalyticsManager.INSTANCE.logError("bundle_update", "download_fail");
                InAppTaskResult failedResult = failedTask.getResult();
                failedResult.setSuccess(false);
                failedResult.setErrorDescription("download fail");
                failedTask.callExecutionCompletionHandlerIfNotNilElseRetry();
            }
        }
    }
}
