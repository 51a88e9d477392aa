/*
 * Referral options read by Gson from snake_case keys; both flags default to false and both text
 * values stay null when their keys are missing.
 */
package app.belterex

import com.google.gson.annotations.SerializedName

class ReferralSettings {
    @SerializedName("show_in_profile_viewers")
    var showInProfileViewers: Boolean = false

    @SerializedName("allow_free_profile_viewer")
    var allowFreeProfileViewer: Boolean = false

    @SerializedName("free_profile_viewer_url")
    var freeProfileViewerUrl: String? = null

    @SerializedName("free_profile_viewer_share_text_with_url")
    var freeProfileViewerShareTextWithUrl: String? = null

}
