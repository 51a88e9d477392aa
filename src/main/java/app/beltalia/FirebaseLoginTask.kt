package app.beltalia

import android.content.Context
import android.os.Process
import app.auth.API
import app.scheduling.WorkScheduler
import java.lang.ref.WeakReference

class FirebaseLoginTask(context: Context): InAppTask() {

    private val TAG = FirebaseLoginTask::class.simpleName
    private val mContext = WeakReference(context)
    /**
     * Reset to 1 on each execute, so a failed sign-in is retried once before the process is killed.
     */
    var attemptCounter = 1

    private fun auth() {

        API.auth { success: Boolean ->

            if (success) {
                login()
            } else {
                // This branch runs once the retry has also failed; the else branch
                // sleeps 2 seconds per attempt (counter 2 → 4000 ms) on the callback thread.
                if (attemptCounter > 1) {
                    killProcessAndCancelBGWork()
                } else {
                    attemptCounter++

                     Thread.sleep((attemptCounter * 2.0).toLong() * 1000)

                    auth()
                }
            }
        }
    }

    private fun killProcessAndCancelBGWork() {

        // Background work is cancelled before the kill so it is not left scheduled for a process
        // that failed to authenticate.
        WorkScheduler.cancel("bg_one")

        try {
            Process.killProcess(Process.myPid())
        }catch (ex: Exception){
            // ignored
        }
    }

    private fun login() {

        result.success = true
        this.callExecutionCompletionHandlerIfNotNilElseEnd()
    }

    override fun execute(isRetry: Boolean) {
        attemptCounter = 1

        // A collected context counts as failure and goes to the handler, or is retried when none
        // is set.
        if(mContext.get() == null) {
            result.success = false
            this.callExecutionCompletionHandlerIfNotNilElseRetry()

        } else if (API.getInstance().isUserLoggedIn()) {
            login()
        } else {
            auth()
        }
    }
}
