package app.placement.controller

import app.core.JSEngine
import com.hyprmx.android.sdk.model.ParameterCollectorIf

/**
 * The placements' controller over the core script's engine, with the parameters a placement's requests carry.
 */
class PlacementControllerImpl(
    private val jsEngine: JSEngine,
    private val parameters: ParameterCollectorIf
) : PlacementJsBridge
