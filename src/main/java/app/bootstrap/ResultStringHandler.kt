/*
 * Parses a fetch result string into a model list and passes it to the handler registered under the
 * task's key. It then removes that handler, so each registration runs at most once.
 */
package app.bootstrap

import app.api.model.ModelListParser

class ResultStringHandler(val key: DataManager.FetchTask, val identifiers:MutableList<String>) : (String)->Unit{
    override fun invoke(resultStr: String) {
        "identifiersToSent: ${identifiers} resultStr: $resultStr"
        DataManager.fetchCompletionHandlers.get(key.handlerKey)?.invoke(ModelListParser.parseList(resultStr))
        DataManager.fetchCompletionHandlers.put(key.handlerKey, null)
        DataManager.fetchCompletionHandlers.remove(key.handlerKey)
    }
}
