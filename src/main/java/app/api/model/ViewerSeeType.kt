package app.api.model

/**
 * What the signed-in user may see of a profile (a full profile's viewer_sees): all of it, or only the reason
 * it is unavailable.
 */
enum class ViewerSeeType(val rawValue: String) {
    /**
     * There is no lookup helper, so callers compare rawValue themselves.
     */
    all("all"),
    unavailableReason("unavailable_reason")
}
