package app.update;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where update tasks run: one background thread, so a download, the tasks it hands its outcome to and any retry
 * they start run one after the other.
 */
public class UpdateContext {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "bundle-update");
        // Daemon, so this thread never keeps the JVM alive once the rest of the app is done.
        thread.setDaemon(true);
        return thread;
    });

    public void post(Runnable task) {
        executor.execute(task);
    }
}
