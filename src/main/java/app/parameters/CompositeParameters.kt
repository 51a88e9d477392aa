package app.parameters

import com.hyprmx.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject
import util.putAll

/**
 * The parameters of several collectors in one object; a later collector's key wins.
 */
class CompositeParameters(private vararg val collectors: ParameterCollectorIf) : ParameterCollectorIf {
    override suspend fun getParameters(): JSONObject = JSONObject().apply {
        // Collectors are merged in order, so a later collector overwrites an earlier one's key.
        collectors.forEach { putAll(it.getParameters()) }
    }
}
