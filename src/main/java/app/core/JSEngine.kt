package app.core

import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf

/**
 * The engine that runs the ad service's core script: it loads the script, evaluates commands in it and hands it
 * native objects; uncaught errors on its console go to the listeners and the error controller.
 */
interface JSEngine : Session, ConsoleLogListener {
    val hasFailures: Boolean
    val uncaughtErrorListeners: MutableList<ConsoleLogListener>
    var errorController: ClientErrorControllerIf?

    suspend fun loadSharedJS(script: String): Boolean

    /**
     * Pass result to get the evaluated value as a string. With the default null, the value is
     * dropped.
     */
    suspend fun evaluate(script: String, result: ((String) -> Unit)? = null)

    fun addJavascriptInterface(obj: Any, name: String)
}
