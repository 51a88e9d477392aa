package app.initialization

import com.hyprmx.android.sdk.model.ParameterCollectorIf

/**
 * The init handshake with the core script; the script answers through the JS listener.
 */
interface InitializationControllerIf {
    /**
     * Suspends until the core script answers, then returns the handshake's result.
     */
    suspend fun initialize(initializationDelegator: InitializationResultMarker, queryParams: ParameterCollectorIf): InitializationResult

    /**
     * Reports a core script upgrade that failed, with its error message.
     */
    suspend fun javascriptUpgradeFailed(errorMsg: String): InitializationResult

    /**
     * What the core script calls back on.
     */
    interface InitializationJSListenerIf
}
