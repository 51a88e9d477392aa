// Stand-in for the ad SDK's parameter collector interface (com.hyprmx.android.sdk.model.ParameterCollectorIf),
// which is not served: a source of request parameters as JSON.
package com.hyprmx.android.sdk.model

import org.json.JSONObject

interface ParameterCollectorIf {
    suspend fun getParameters(): JSONObject
}
