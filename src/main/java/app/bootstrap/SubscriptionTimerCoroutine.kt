/*
 * Fetches the status and passes the result to InitialLoadAction.
 */
package app.bootstrap

internal fun subscriptionTimerCoroutine() {
    DataManager.getStatus(InitialLoadAction)
}
