// Stand-in for the ad SDK's client error reporter interface (com.hyprmx.android.sdk.analytics
// .ClientErrorControllerIf), which is not served; its errors are the project's own ClientErrorType.
package com.hyprmx.android.sdk.analytics

import app.image.cache.ClientErrorType

interface ClientErrorControllerIf {
    fun sendClientError(type: ClientErrorType, message: String, severity: Int)

    /**
     * What the core script calls on the reporter.
     */
    interface ErrorControllerJSListenerIf {
        fun sendClientErrorCapture(validationErrorCollection: String, errorType: String, errorMessage: String, validationErrorSeverity: Int)

        fun setErrorConfiguration(errorReportingEndpoint: String, errorSeverityLevel: Int)
    }
}
