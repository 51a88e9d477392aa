package app.api.model

/**
 * Why a user's post feed is not available (a feed page's unavailable_reason).
 */
enum class Paging(val rawValue: String) {
    /**
     * The case name differs from its wire string "private".
     */
    privateText("private"),
    blockedYou("blocked_you"),
    blockedByYou("blocked_by_you"),
    deactivated("deactivated");

    companion object {
        /** Unknown reasons give null. */
        fun fromRawValue(rawValue: String): Paging? = values().firstOrNull { it.rawValue == rawValue }

        /** The reason a feed's raw unavailable_reason names, or null. */
        fun getActiveEnum(rawValue: String?): Paging? = rawValue?.let { fromRawValue(it) }
    }
}
