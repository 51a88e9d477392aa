package app.bootstrap

import app.api.model.InstagramResourceIdentifier
import app.api.model.JsonModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** The app-wide model hand-out. */
internal object Global {
    val globalModelManager = GlobalModelManager
}

/** Hands the models a remote fetch brought to the update listeners and to the fetch's handler. */
internal object GlobalModelManager {
    fun processModels(models: List<Triple<InstagramResourceIdentifier?, String?, JsonModel?>>, operation: AbstractAsyncOperation?) {
        // Drops entries without a model. Entries with a null id stay; the distributor skips them.
        val result = models.mapNotNull { (id, param, model) -> model?.let { Triple(id, param, it) } }
        UpdatedModelDistributor.distribute(result)
        // The fetch's handler gets the models on the main dispatcher. Without an operation, only
        // the listeners hear of them.
        operation?.let { RemoteFetchResultCoroutine(CoroutineScope(Dispatchers.Main), RemoteFetchResultCallback(it.task, result, it)).run() }
    }
}
