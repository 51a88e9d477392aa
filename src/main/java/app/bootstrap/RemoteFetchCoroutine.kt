/*
 * Fetches remote content for a task's identifiers through the JS engine and collects the models
 * that come back. Resource identifiers are turned into ids, and plain string identifiers are
 * appended after them. The completion handler can run once per batch. Each time it parses the
 * batch, adds the models to a shared list and, while the app is in the foreground, stores any
 * token response as the current user. When the last batch arrives, the whole list goes to the
 * global model manager on the main dispatcher.
 */
package app.bootstrap

import app.api.model.InstagramResourceIdentifier
import app.api.model.JsonModel
import app.api.model.ModelListParser
import app.api.model.ResourceIdentifierGenerator
import app.api.model.TokenResponse
import app.jsbridge.JsEngine
import com.app.followco.InstafracApplication
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

internal fun remoteFetchCoroutine(
    task: RemoteFetchTask,
    urlDict: HashMap<String, Any>,
    hasLoggedIn: Ref.BooleanRef
) {

    // Identifiers of any other type match neither filter and are ignored.
    val identifiers = task.identifiers.mapNotNull { it as? InstagramResourceIdentifier }
    val urlVariables = task.identifiers.mapNotNull { it as? String }

    val urls = arrayListOf<String>()
    urls += ResourceIdentifierGenerator.extractIds(identifiers)
    urls += urlVariables

    // This list is captured by the handler and grows across batches until the final one.
    val models = arrayListOf<Triple<InstagramResourceIdentifier?, String?, JsonModel?>>()

    val completionHandler = { resultStr: String, hasMoreModels: Boolean ->

        val jsModels = ModelListParser.parseList(resultStr)
        if (jsModels.isNotEmpty()) {

            if (InstafracApplication.AppInstance.isAppInForeground()) {
                val tokenResponses = jsModels.mapNotNull { it.third as? TokenResponse }
                tokenResponses.forEach {
                    // Each token response replaces the current user, so with several the last one
                    // wins. hasLoggedIn is a shared reference, so the caller sees the change.
                    AppSessionState.setCurrentUser(it)
                    hasLoggedIn.element = true
                }
            }

            models += jsModels
        }

        // Process the collected models once the last batch has arrived
        if (!hasMoreModels) {
            // Processing is launched on the main thread, while this handler may run on the
            // engine's callback thread.
            CoroutineScope(Dispatchers.Main).launch {
                Global.globalModelManager.processModels(
                    models,
                    task.senderOperation as? AbstractAsyncOperation
                )
            }
        }
    }

    JsEngine.fetchRemote(urlDict, urls, null, completionHandler)
}
