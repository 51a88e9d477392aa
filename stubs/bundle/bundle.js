// Stand-in for the app's JS bundle (its logic can't be had): the nine entry points that app/jsbridge/JSEngine.kt
// calls, each with its arguments as the engine passes them. The start-up half: engine and session start, the
// login web config and the session that the login page posts. The data entry points answer empty node lists
// for now. It reaches the app through the bridges the engine installs (localStorage, console, ...) and learns
// the server's address from the settings engineStart gets (bundle.url), never from a fixed address.

var SESSION_KEY = "instagram_session";
var LOGIN_TOKEN = "login_required";
var engine = { base: null, clientParams: {}, deviceState: {} };

function origin(url) {
    var match = /^(https?:\/\/[^\/]+)/.exec(url || "");
    return match ? match[1] : null;
}

function storedSession() {
    var raw = localStorage.getItem(SESSION_KEY);
    return raw ? JSON.parse(raw) : null;
}

// payload: {client_params, settings: getSettings' JSON text, deviceStat}
function engineStart(payloadJson) {
    var payload = JSON.parse(payloadJson);
    var settings = JSON.parse(payload.settings);
    engine.base = origin(settings.bundle.url);
    engine.clientParams = payload.client_params || {};
    engine.deviceState = payload.deviceStat || {};
    console.log("engineStart: server " + engine.base, null);
    return true;
}

// This install's identifier with support and referrals, made on first need and kept.
function installIdentifier() {
    var id = localStorage.getItem("install_identifier");
    if (!id) {
        id = new Date().getTime().toString(36) + Math.floor(Math.random() * 1e9).toString(36);
        localStorage.setItem("install_identifier", id, true);
    }
    return id;
}

function subscriptionStatus() {
    // Purchases are verified by the backend; none is known here, so the subscription is not active.
    return { active: false };
}

// The status model (PrivacySettings), which the session start also gives.
function statusModel() {
    var status = subscriptionStatus();
    var locked = !status.active;
    var subs = [
        { subID: "sub_weekly", duration: 1, duration_text: "weeks", duration_text_singular: "week", duration_weeks: 1, duration_days: 7 },
        { subID: "sub_monthly", duration: 1, duration_text: "months", duration_text_singular: "month", duration_weeks: 4, duration_days: 30, free_trial_days: 3 },
        { subID: "sub_yearly", duration: 1, duration_text: "years", duration_text_singular: "year", duration_weeks: 52, duration_days: 365 }
    ];
    var ids = [];
    for (var i = 0; i < subs.length; i++) {
        var sub = subs[i];
        ids.push(sub.subID);
        sub.button_text = "Continue";
        sub.tag = sub.subID === "sub_yearly" ? "best value" : "";
        sub.is_base = i === 0;
        sub.show_discount = sub.subID === "sub_yearly";
        sub.per_type = "week";
        sub.should_show_per_time = i > 0;
        sub.should_show_full_price = true;
        sub.is_selected = sub.subID === "sub_monthly";
    }
    var installId = installIdentifier();
    var referralUrl = engine.base + "/referral?u=" + encodeURIComponent(installId);
    return {
        sub_ui_info: {
            meta_id: "default",
            main_data: {
                type: 0, button_text: "Continue", description_title: "Unlock every analysis",
                promotedSubID: "sub_monthly", promotedSubs: subs,
                sub_ui_mode: "vertical", price_ui_mode: "per_week", should_show_terms_text: true
            },
            subscriptions_used: ids
        },
        subscription_status: status,
        hide_profile_viewers: locked,
        hide_users_most_liked: locked,
        hide_user_like_feed: locked,
        hide_super_follow: locked,
        hide_engagements: locked,
        hide_most_least_likers: locked,
        hide_non_followed_likes: locked,
        hide_non_follower_likes: locked,
        hide_like_and_comment_deleters: locked,
        hide_deleted_tagged_posts: locked,
        hide_most_least_liked_posts: locked,
        use_legacy_recent_story_viewers: false,
        show_rating_ui_in_profile_viewers_list: locked,
        show_subscription_screen_on_first_session: locked,
        show_subscription_screen_on_later_session: false,
        privacy_policy_url: engine.base + "/privacy",
        terms_of_service_url: engine.base + "/terms",
        zendeskSettings: { active: true, identifier: installId },
        adSettings: {
            maxNumberOfInterstitialAdPerSession: 4, firstInterstitialTriggerPageCount: 4,
            interstitialTriggerPageCount: 15, maxNumberOfInterstitialAdPerDay: 4,
            shouldShowInterstitialAd: locked, shouldShowNativeAd: locked
        },
        rating_settings: { is_enabled: true, page_count: 5 },
        referral_settings: {
            show_in_profile_viewers: locked, allow_free_profile_viewer: locked,
            free_profile_viewer_url: referralUrl,
            free_profile_viewer_share_text_with_url: "See who views your profile: " + referralUrl
        },
        watch_anonymous_story_promo_mode_enabled: locked,
        superfollow_subscription_info_promo_mode: locked,
        all_android_sub_ids: ids
    };
}

// callback(response, error): the session config; it asks for the login while no Instagram session is stored.
function sessionStart(callback) {
    var config = statusModel();
    if (!storedSession()) config.actionRequiredToken = LOGIN_TOKEN;
    callback(config, null);
    return true;
}

// The action a token asks for: the web login, its first page on the server.
function getRequiredActionConfig(token) {
    return {
        shouldTakeAction: true,
        uiConfig: { showPreLoginPage: token === LOGIN_TOKEN, showPrivacySlide: token === LOGIN_TOKEN, noNetworkSkippable: false, extendWebView: false },
        webConfig: {
            initialURL: engine.base + "/accounts/login/",
            userAgent: "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 Mobile",
            useURLBridge: false, useURLNavigationBridge: true, useMessageHandlerBridge: true,
            useScriptBridge: false, injectScriptBridgeAtDocStart: false, useEvalBridge: false,
            useLoadURLBridge: false, useCookieBridge: true
        }
    };
}

// The login page posts {"session": {...}} once signed in; the session is kept for the data entry points.
function gotWebViewBridgeMessage(bridgeName, message, extra) {
    var posted = null;
    try {
        posted = JSON.parse(message);
    } catch (e) {
        console.warn("gotWebViewBridgeMessage: not JSON from " + bridgeName, null);
    }
    if (posted && posted.session) localStorage.setItem(SESSION_KEY, JSON.stringify(posted.session), true);
    return true;
}

// The login web view stays on the server it started on.
function checkNavigationAction(url, callback) {
    callback(origin(url) === engine.base);
    return true;
}

function update(deviceState, activeIdentifiers, options, callback) {
    callback("[]", false, null);
    return true;
}

function fetchData(identifiers, options, callback) {
    callback("[]", null);
    return true;
}

function fetchRemote(deviceState, identifiers, options, callback) {
    callback("[]", false, null);
    return true;
}

// callback(resultJson, errorJson)
function userAction(action, data, callback) {
    if (action === "get_status") {
        callback(JSON.stringify(statusModel()), null);
    } else if (action === "logout") {
        localStorage.removeItem(SESSION_KEY, true);
        callback(JSON.stringify({ success: true }), null);
    } else {
        callback(null, JSON.stringify({ error_code: 1, error_title: "Not available", error_message: "Action " + action + " is not available." }));
    }
    return true;
}
