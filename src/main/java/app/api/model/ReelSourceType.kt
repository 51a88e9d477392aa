/*
 * Lists reel sources, each paired with the raw string it carries.
 */
package app.api.model

enum class ReelSourceType(val rawValue: String) {

    selfProfile("self_profile"),
    selfReels("self_reels"),
    reelsTray("reels_tray"),
    superFollow("super_follow"),
    statistics("statistics")

}
