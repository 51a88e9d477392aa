/*
 * Pairs each bridge action constant with its string form; constant names are camelCase while
 * several strings are snake_case, e.g. getStatus carries "get_status".
 */
package app.jsbridge

enum class BridgeAction(val action: String) {
    like("like"),
    unlike("unlike"),
    follow("follow"),
    unfollow("unfollow"),
    getStatus("get_status"),
    updateAndroidSubscription("update_android_subscription"),
    userFollow("user_follow"),
    userUnfollow("user_unfollow"),
    superFollow("super_follow"),
    logout("logout"),
    rateApplication("rate_application"),
    sendInstallReferrer("send_install_referrer"),
    shareInstallPromoInfo("share_install_promo")
}
