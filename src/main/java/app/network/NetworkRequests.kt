package app.network

import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.network.NetworkResponse
import java.io.InputStream

/**
 * GETs [url] through the SDK's network controller; [block] reads the response body.
 */
suspend fun <T> executeNetworkRequest(
    networkController: NetworkController,
    url: String,
    block: (InputStream) -> T
): NetworkResponse<T> = networkController.get(url, block)
