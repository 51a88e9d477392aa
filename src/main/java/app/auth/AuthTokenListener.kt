/*
 * Receives the completion of the custom-token sign-in that AuthStateHandler starts and passes the
 * outcome to that handler's callback: false when the task failed, true otherwise.
 */
package app.auth

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult

class AuthTokenListener<TResult>(val stateHandler: AuthStateHandler) : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if(!task.isSuccessful) {
            val e = task.exception
            "signInWithCustomToken:failure" + e!!
            stateHandler.callback.invoke(false)
            return
        }

        stateHandler.callback.invoke(true)
    }
}
