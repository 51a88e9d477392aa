package app.placement.controller

/**
 * The placements as the core script knows them.
 */
interface PlacementJsBridge
