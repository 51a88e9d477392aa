/*
 * Marker type over ParameterCollectorIf that adds no methods; CacheParameterCollector implements
 * it.
 */
package app.parameters;

import com.hyprmx.android.sdk.model.ParameterCollectorIf;

public interface PreloadedVastData extends ParameterCollectorIf {
}
