package app.update;

/**
 * Who is told about an update task's progress and outcome; the outcome tasks (ProgressNotifyTask,
 * ProdSettingsCopyTask, DownloadRetryTask) reach it through UpdateTask.getListener().
 */
public interface UpdateListener {
}
