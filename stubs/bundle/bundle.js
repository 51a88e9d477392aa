// Stand-in for the app's JS bundle (its logic can't be had): the nine entry points that app/jsbridge/JSEngine.kt
// calls, each with its arguments as the engine passes them. The start-up half: engine and session start, the
// login web config and the session that the login page posts; then the data half (update, fetchData, fetchRemote,
// userAction), reading the Instagram stand-in (backend.Instagram) through the `network` bridge. It reaches the app
// through the bridges the engine installs (localStorage, database, network, firebase, ...) and learns the server's
// address from the settings engineStart gets (bundle.url), never from a fixed address.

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
    engine.updatePeriod = settings.timings.inAppUpdatePeriod;
    engine.paywallType = settings.paywall.type;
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
                type: engine.paywallType, button_text: "Continue", description_title: "Unlock every analysis",
                promotedSubID: "sub_monthly", promotedSubs: subs,
                sub_ui_mode: "vertical", price_ui_mode: "per_week", should_show_terms_text: true
            },
            subscriptions_used: ids,
            offer_data: locked ? { type: 1, purchaseSubID: "sub_monthly" } : null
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
        watch_anonymous_story_promo_mode_enabled: false,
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

// The login page posts {"session": {...}} once signed in; the session is kept for the data entry points and the
// login screen is told that the login is done.
function gotWebViewBridgeMessage(bridgeName, message, extra) {
    var posted = null;
    try {
        posted = JSON.parse(message);
    } catch (e) {
        console.warn("gotWebViewBridgeMessage: not JSON from " + bridgeName, null);
    }
    if (posted && posted.session) {
        localStorage.setItem(SESSION_KEY, JSON.stringify(posted.session), true);
        if (typeof webViewHost === "function") webViewHost("finish", null);
    }
    return true;
}

// The login web view stays on the server it started on.
function checkNavigationAction(url, callback) {
    callback(origin(url) === engine.base);
    return true;
}

// ---- The data half: Instagram read through `network`, snapshots kept through `database`. ----
// update reads the signed-in account (profile, followers and following, posts with likers and comments, tagged and
// liked posts, the story tray and the own stories' viewers, the super-followed users) into a snapshot; the last two
// snapshots are kept, and every node is computed from them (lists, counts, their difference) or, for other users,
// read when asked for.

var SUPER_FOLLOW_ALLOWED = 10;
var SNAPSHOT_RESOURCES = ["self_profile", "active_reel_data", "reels_tray", "self_reel_media_lists",
    "self_viewer_existing_reel_media_list", "reel_media_viewer_analysis", "recent_view_analysis",
    "recent_reel_media_view_list", "users_not_following_self_back", "users_not_followed_by_self_back",
    "gained_followers", "lost_followers", "blockers", "profile_viewers", "likers_most", "likers_least",
    "non_followed_likes", "non_follower_likes", "like_and_comment_deleters", "deleted_tagged_posts",
    "most_liked_posts", "least_liked_posts", "closest_friends_info", "customer_friends_preview", "super_follow_state",
    "super_follow_event_list", "super_follow_preview_event_list", "self_post_feed", "self_engagement_metrics"];

// One SQL statement with its values as parameters; gives the rows.
function sql(statement, values) {
    var params = (values || []).map(function (v) {
        return { type: typeof v === "number" ? (v % 1 === 0 ? "INTEGER" : "REAL") : "TEXT", value: v };
    });
    var result = database.runQuery(statement, JSON.stringify(params), null);
    if (result[0] != null) throw new Error("database: " + result[1]);
    return result[2] || [];
}

function openStore() {
    sql("CREATE TABLE IF NOT EXISTS snapshots (id INTEGER PRIMARY KEY AUTOINCREMENT, taken_at INTEGER, data TEXT)");
    sql("CREATE TABLE IF NOT EXISTS super_follow (pk INTEGER PRIMARY KEY, added_at INTEGER)");
}

// [newest, previous]: the previous is null after the first update; none before it.
function snapshots() {
    openStore();
    var rows = sql("SELECT id, data FROM snapshots ORDER BY id DESC LIMIT 2");
    return rows.map(function (row) { var s = JSON.parse(row[1]); s.row = row[0]; return s; });
}

function superFollowed() {
    openStore();
    return sql("SELECT pk, added_at FROM super_follow ORDER BY added_at").map(function (row) { return { pk: row[0], added_at: row[1] }; });
}

// method on an Instagram path; done(error, body), error: login_required, private, not_found or a failure.
function instagram(method, path, done) {
    var session = storedSession();
    if (!session || !session.sessionid) return done("login_required", null);
    network.executeRequest(engine.base + path, method, JSON.stringify({ Cookie: "sessionid=" + session.sessionid }),
        method === "POST" ? "" : null, null, function (raw) {
            var response = raw ? JSON.parse(raw) : null;
            if (!response || response.statusCode == null) return done("network failure: " + (response && response.errorMessage), null);
            var status = response.statusCode;
            if (status === 200) return done(null, JSON.parse(response.data));
            done(status === 401 ? "login_required" : status === 403 ? "private" : status === 404 ? "not_found" : "HTTP " + status, null);
        });
}

// GET path, and while a feed answers more_available its next pages (next_max_id); done(error, body with every item).
function getAll(path, done, before) {
    instagram("GET", path, function (error, body) {
        if (body && before) body.items = before.concat(body.items);
        if (error || !body.more_available) return done(error, body);
        getAll(path.split("?")[0] + "?max_id=" + encodeURIComponent(body.next_max_id), done, body.items);
    });
}

// Runs queued steps one after another; a step is function(next) and may queue more steps.
function Steps(progress, done) {
    var queue = [], finished = 0, shown = 0, self = this;
    this.add = function (step) { queue.push(step); };
    // GET path; use(body, error) gets private and not_found too, any other error ends the run.
    this.get = function (path, use) {
        queue.push(function (next) {
            getAll(path, function (error, body) {
                if (error && error !== "private" && error !== "not_found") return done(error);
                use(body, error);
                next();
            });
        });
    };
    this.run = function () {
        if (queue.length === 0) return done(null);
        var step = queue.shift();
        step(function () {
            finished++;
            var percent = Math.round(100 * finished / (finished + queue.length));
            if (progress && percent > shown) progress(shown = percent);
            self.run();
        });
    };
}

// A new snapshot of the account; done(error, snapshot).
function collect(previous, progress, done) {
    var snap = { taken_at: Date.now(), blockers: [], watched: {} };
    var steps = new Steps(progress, function (error) { done(error, error ? null : snap); });
    steps.get("/api/v1/accounts/current_user/", function (body) {
        var pk = body.user.pk;
        snap.self = body.user;
        steps.get("/api/v1/friendships/" + pk + "/followers/", function (b) { snap.followers = b.users; });
        steps.get("/api/v1/friendships/" + pk + "/following/", function (b) { snap.following = b.users; });
        steps.get("/api/v1/feed/user/" + pk + "/", function (b) {
            snap.posts = b.items;
            b.items.forEach(function (post) { readEngagement(steps, post); });
        });
        steps.get("/api/v1/usertags/" + pk + "/feed/", function (b) { snap.tagged = b.items; });
        steps.get("/api/v1/feed/liked/", function (b) { snap.liked = b.items; });
        steps.get("/api/v1/feed/reels_tray/", function (b) {
            snap.tray = b.tray;
            var own = b.tray.filter(function (reel) { return reel.user.pk === pk; })[0];
            snap.stories = own ? own.items : [];
            snap.stories.forEach(function (item) {
                steps.get("/api/v1/media/" + item.id + "/list_reel_media_viewer/", function (v) { item.viewers = v.users; });
            });
        });
        // Who left both lists and whose profile can't be seen any more has blocked the user.
        steps.add(function (next) {
            if (previous) {
                minus(previous.followers.concat(previous.following), snap.followers.concat(snap.following)).forEach(function (u) {
                    steps.get("/api/v1/users/" + u.pk + "/info/", function (b, error) {
                        if (error === "not_found" && !byPk(snap.blockers)[u.pk]) snap.blockers.push(u);
                    });
                });
            }
            next();
        });
        superFollowed().forEach(function (entry) {
            var watched = snap.watched[entry.pk] = { added_at: entry.added_at, followers: [], following: [], posts: [] };
            steps.get("/api/v1/users/" + entry.pk + "/info/", function (b) { watched.user = b && b.user; });
            steps.get("/api/v1/friendships/" + entry.pk + "/followers/", function (b) { if (b) watched.followers = b.users; });
            steps.get("/api/v1/friendships/" + entry.pk + "/following/", function (b) { if (b) watched.following = b.users; });
            steps.get("/api/v1/feed/user/" + entry.pk + "/", function (b) {
                if (b) (watched.posts = b.items).forEach(function (post) { readEngagement(steps, post); });
            });
        });
    });
    steps.run();
}

function readEngagement(steps, post) {
    steps.get("/api/v1/media/" + post.id + "/likers/", function (b) { post.likers = b ? b.users : []; });
    steps.get("/api/v1/media/" + post.id + "/comments/", function (b) { post.comments = b ? b.comments : []; });
}

function saveSnapshot(snap) {
    openStore();
    sql("INSERT INTO snapshots (taken_at, data) VALUES (?, ?)", [snap.taken_at, JSON.stringify(snap)]);
    sql("DELETE FROM snapshots WHERE id NOT IN (SELECT id FROM snapshots ORDER BY id DESC LIMIT 2)");
}

// ---- Lists ----
function byPk(list) { var map = {}; (list || []).forEach(function (u) { map[u.pk] = u; }); return map; }
function minus(a, b) { var m = byPk(b); return (a || []).filter(function (u) { return !m[u.pk]; }); }
function both(a, b) { var m = byPk(b); return (a || []).filter(function (u) { return m[u.pk]; }); }
function unique(list) { var seen = {}; return list.filter(function (u) { return seen[u.pk] ? false : (seen[u.pk] = true); }); }
function sortBy(list, key, descending) {
    return list.slice().sort(function (a, b) { return descending ? key(b) - key(a) : key(a) - key(b); });
}
// [{user, count}] of how often each user appears in lists, most first
function tally(lists) {
    var counts = {}, users = {};
    lists.forEach(function (list) { (list || []).forEach(function (u) { users[u.pk] = u; counts[u.pk] = (counts[u.pk] || 0) + 1; }); });
    return sortBy(Object.keys(users).map(function (pk) { return { user: users[pk], count: counts[pk] }; }), function (e) { return e.count; }, true);
}

// ---- Node data, with the keys the app's models read ----
function node(id, type, data) { return { id: id, type: type, data: data }; }
function user(u) { return { pk: u.pk, username: u.username, name: u.full_name, profile_picture: u.profile_pic_url }; }
function userList(users, at) { return { items: users.map(function (u) { return { user: user(u), added_at: at }; }) }; }
function storyItem(item) {
    var data = { id: item.id, taken_at: item.taken_at, active: true, media_type: item.media_type,
        image_data: { url: item.image_url, small_url: item.image_url } };
    if (item.viewers) {
        data.viewers = item.viewers.map(user);
        data.viewer_count = item.viewers.length;
    }
    return data;
}
function reelInfo(reel) {
    return { id: String(reel.id), user: user(reel.user), latest_reel_media: reel.latest_reel_media,
        expiring_at: reel.expiring_at, seen: 0, media_list: reel.items.map(storyItem) };
}
function feedPost(post) {
    return { id: post.id, taken_at: post.taken_at, view_count: post.view_count, like_count: post.like_count,
        comment_count: post.comment_count, caption_text: post.caption, user: user(post.user),
        media: [{ content_type: post.media_type, image_data: { url: post.image_url }, video_data: post.video_url ? { url: post.video_url } : undefined }] };
}
function comment(c) { return { id: c.id, created_at: c.created_at, text: c.text }; }
function postList(posts, reason, next) {
    var data = { items: (posts || []).map(feedPost) };
    if (reason) data.unavailable_reason = reason;
    if (next) data.next = next;
    return data;
}
function likers(posts) {
    return { is_valid: true, likers: tally((posts || []).map(function (p) { return p.likers; })).map(function (e) {
        return { user: user(e.user), count: e.count };
    }) };
}
// engagement_rate: a fraction for another user's metrics, a percentage for the own (as each screen reads it)
function metrics(profile, posts, fraction) {
    var likes = 0, comments = 0, n = posts.length;
    posts.forEach(function (p) { likes += p.like_count; comments += p.comment_count; });
    var data = {
        average_likes_availability: n ? "available" : "no_data",
        engagement_rate_availability: !n ? "no_data" : profile.follower_count ? "available" : "not_applicable",
        follower_ratio_availability: profile.following_count ? "available" : "not_applicable"
    };
    if (n) data.average_likes = likes / n;
    if (n && profile.follower_count) data.engagement_rate = (fraction ? 1 : 100) * (likes + comments) / n / profile.follower_count;
    if (profile.following_count) data.follower_ratio = profile.follower_count / profile.following_count;
    return data;
}
function viewerList(users, at) {
    return { items: users.map(function (u) { return { user: user(u), viewed_at: at }; }), total_count: users.length };
}
function mutual(s) { return both(s.following, s.followers); }
function storyViewers(s) { return unique([].concat.apply([], s.stories.map(function (i) { return i.viewers || []; }))); }

// Super follow events of one watched user between two snapshots
function watchEvents(pk, now, before, at) {
    var events = [];
    function add(type, eventUser, post, c) {
        var e = { id: [pk, type, eventUser.pk, post ? post.id : "", c ? c.id : ""].join("_"), event_type: type,
            event_time: Math.round(at / 1000), super_followed_user: user(now.user), event_user: user(eventUser) };
        if (post) e.post = feedPost(post);
        if (c) e.comment = comment(c);
        events.push({ event: e, added_at: at });
    }
    minus(now.following, before.following).forEach(function (u) { add("started_follow", u); });
    minus(before.following, now.following).forEach(function (u) { add("started_unfollow", u); });
    minus(now.followers, before.followers).forEach(function (u) { add("has_been_followed", u); });
    minus(before.followers, now.followers).forEach(function (u) { add("has_been_unfollowed", u); });
    var old = {};
    before.posts.forEach(function (p) { old[p.id] = p; });
    now.posts.forEach(function (p) {
        var was = old[p.id] || { likers: [], comments: [] };
        minus(p.likers, was.likers).forEach(function (u) { add("received_like", u, p); });
        var oldComments = {};
        was.comments.forEach(function (c) { oldComments[c.id] = true; });
        p.comments.filter(function (c) { return !oldComments[c.id]; }).forEach(function (c) { add("received_comment", c.user, p, c); });
    });
    return events;
}

// The node of a resource computed from the snapshots, or null when it isn't one of them.
function snapshotNode(resource, param, snaps) {
    var s = snaps[0], before = snaps[1] || snaps[0], at = s.taken_at, pk = s.self.pk;
    var id = param != null ? resource + ":" + param : resource;
    var ownReel = s.tray.filter(function (r) { return r.user.pk === pk; })[0];
    var viewers = storyViewers(s);
    var viewCounts = tally(s.stories.map(function (i) { return i.viewers; }));
    var likedPosts = sortBy(s.posts, function (p) { return p.like_count; }, true);
    switch (resource) {
        case "self_profile": return node(id, "self_profile", user(s.self));
        case "active_reel_data": return node(id, "active_reel_data", ownReel ? { reel: reelInfo(ownReel), updated_at: at } : { updated_at: at });
        case "reels_tray": return node(id, "reels_tray", { items: s.tray.map(reelInfo) });
        case "self_reel_media_lists":
            var byViews = sortBy(s.stories, function (i) { return (i.viewers || []).length; }, true);
            var byTime = sortBy(s.stories, function (i) { return i.taken_at; }, true);
            return node(id, "self_reel_media_lists", {
                newest_media_list: { media_list: byTime.map(storyItem) }, oldest_media_list: { media_list: byTime.reverse().map(storyItem) },
                popular_media_list: { media_list: byViews.map(storyItem) }, unpopular_media_list: { media_list: byViews.reverse().map(storyItem) } });
        case "self_viewer_existing_reel_media_list":
            return node(id, "self_reel_media_list", { media_list: sortBy(s.stories, function (i) { return i.taken_at; }, true).map(storyItem) });
        case "reel_media_viewer_analysis":
            var stats = viewCounts.map(function (e) { return { user: user(e.user), view_count: e.count, media_count: s.stories.length }; });
            var entries = function (users) { return { items: users.map(function (u) { return { user: user(u), added_at: at }; }) }; };
            return node(id, "reel_media_viewer_analysis", { most_viewer_list: { items: stats }, least_viewer_list: { items: stats.slice().reverse() },
                mutually_following_viewer_list: entries(both(viewers, mutual(s))), non_follower_viewer_list: entries(minus(viewers, s.followers)),
                non_followed_viewer_list: entries(minus(viewers, s.following)) });
        case "recent_view_analysis":
            var kind = function (k) { return function (u) { return { user: user(u), added_at: at, kind: k }; }; };
            return node(id, "reel_media_recent_view_analysis_list", { items: [].concat(
                minus(viewers, storyViewers(before)).map(kind("first_time_viewer")),
                minus(viewers, s.followers).map(kind("non_follower_viewer")),
                s.stories.length ? minus(mutual(s), viewers).map(kind("close_non_viewer")) : []) });
        case "recent_reel_media_view_list":
            var views = [];
            s.stories.forEach(function (i) { (i.viewers || []).forEach(function (u) { views.push({ user: user(u), media: storyItem(i), added_at: at }); }); });
            return node(id, "reel_media_view_list", { items: views });
        case "users_not_following_self_back": return node(id, "user_list", userList(minus(s.following, s.followers), at));
        case "users_not_followed_by_self_back": return node(id, "user_list", userList(minus(s.followers, s.following), at));
        case "gained_followers": return node(id, "user_list", userList(minus(s.followers, before.followers), at));
        case "lost_followers": return node(id, "user_list", userList(minus(before.followers, s.followers), at));
        case "blockers": return node(id, "user_list", userList(s.blockers, at));
        case "profile_viewers": return node(id, "user_list", userList(minus(viewers, s.followers), at));
        case "likers_most": return node(id, "users_most_liked_list", likers(s.posts));
        case "likers_least":
            var least = likers(s.posts);
            least.likers.reverse();
            return node(id, "users_most_liked_list", least);
        case "non_followed_likes":
            return node(id, "user_list", userList(minus(unique(s.liked.map(function (p) { return p.user; })), s.following.concat([s.self])), at));
        case "non_follower_likes":
            return node(id, "user_list", userList(minus(tally(s.posts.map(function (p) { return p.likers; })).map(function (e) { return e.user; }), s.followers), at));
        case "like_and_comment_deleters":
            var items = [], now = {};
            s.posts.forEach(function (p) { now[p.id] = p; });
            before.posts.forEach(function (p) {
                var post = now[p.id];
                if (!post) return;
                minus(p.likers, post.likers).forEach(function (u) { items.push({ user: user(u), added_at: at, post: feedPost(post) }); });
                var kept = {};
                post.comments.forEach(function (c) { kept[c.id] = true; });
                p.comments.filter(function (c) { return !kept[c.id]; }).forEach(function (c) {
                    items.push({ user: user(c.user), added_at: at, post: feedPost(post), comment: comment(c) });
                });
            });
            return node(id, "user_with_extra_list", { items: items });
        case "deleted_tagged_posts":
            var tagged = {};
            s.tagged.forEach(function (p) { tagged[p.id] = true; });
            return node(id, "user_with_extra_list", { items: before.tagged.filter(function (p) { return !tagged[p.id]; }).map(function (p) {
                return { user: user(p.user), added_at: at, post: feedPost(p) };
            }) });
        case "most_liked_posts": return node(id, "feed_post_list", postList(likedPosts));
        case "least_liked_posts": return node(id, "feed_post_list", postList(likedPosts.slice().reverse()));
        case "closest_friends_info":
        case "customer_friends_preview":
            var friends = both(tally(s.posts.map(function (p) { return p.likers; })).map(function (e) { return e.user; }), mutual(s));
            friends = friends.concat(minus(mutual(s), friends));
            return node(id, "user_list_preview", { total_count: friends.length, users: friends.map(user) });
        case "super_follow_state":
            var chosen = superFollowed(), known = byPk(s.following.concat(s.followers));
            var chosenUsers = chosen.filter(function (e) { return known[e.pk] || s.watched[e.pk] && s.watched[e.pk].user; });
            return node(id, "super_follow_state", {
                super_followed_user_list: { items: chosenUsers.map(function (e) { return { user: user(known[e.pk] || s.watched[e.pk].user), added_at: e.added_at }; }) },
                candidate_users: s.following.map(user), num_total_allowed: SUPER_FOLLOW_ALLOWED, num_remaining: SUPER_FOLLOW_ALLOWED - chosen.length });
        case "super_follow_event_list":
        case "super_follow_preview_event_list":
            var events = [];
            Object.keys(s.watched).forEach(function (watchedPk) {
                var now = s.watched[watchedPk], was = (before.watched || {})[watchedPk] || now;
                if (now.user) events = events.concat(watchEvents(watchedPk, now, was, at));
            });
            return node(id, "super_follow_event_list", { items: resource === "super_follow_event_list" ? events : events.slice(0, 3) });
        case "self_post_feed": return node(id, "feed_post_list", postList(s.posts));
        case "self_engagement_metrics": return node(id, "user_engagement_metrics", metrics(s.self, s.posts));
        case "user_like_feed":
            return node(id, "feed_post_list", postList(s.posts.filter(function (p) { return byPk(p.likers)[param]; })));
        case "self_reel_media_viewed_by_user":
            return node(id, "viewed_reel_media_list", { media_list: s.stories.filter(function (i) { return byPk(i.viewers)[param]; }).map(storyItem) });
        case "reel_media_viewers":
            var story = s.stories.filter(function (i) { return i.id === param; })[0];
            if (!story) return node(id, "not_found_error", { message: "no story " + param });
            var was = before.stories.filter(function (i) { return i.id === param; })[0];
            var all = story.viewers || [];
            return node(id, "reel_media_viewers", { state: "active", all_viewers_list: viewerList(all, at),
                non_follower_viewers_list: viewerList(minus(all, s.followers), at),
                new_viewers_list: viewerList(was && was !== story ? minus(all, was.viewers) : [], at),
                non_followed_viewers_list: viewerList(minus(all, s.following), at),
                mutual_follower_non_viewers_list: viewerList(minus(mutual(s), all), at) });
    }
    return null;
}

// The node of another user's resource, read from Instagram; done(node).
function remoteNode(resource, param, done) {
    var id = resource + ":" + param, path = "/api/v1/users/" + param + "/info/";
    function fail(error) {
        return error === "login_required" ? loginRequired() : node(id, error === "not_found" ? "not_found_error" : "unknown_error", { message: error });
    }
    // GET p (every page, or one); use(body, error) gives the node, or undefined when it calls done itself
    function get(p, use, onePage) {
        (onePage ? instagram.bind(null, "GET") : getAll)(p, function (error, body) {
            if (error && error !== "private") return done(fail(error));
            var n;
            try {
                n = use(body, error);
            } catch (e) {
                n = fail(String(e));
            }
            if (n) done(n);
        });
    }
    // both lists of the user, then use(followers, following); a private user's lists are not valid
    function lists(type, use) {
        get("/api/v1/friendships/" + param + "/followers/", function (followers, error) {
            if (error) return node(id, type, { is_valid: false });
            instagram("GET", "/api/v1/friendships/" + param + "/following/", function (e2, following) {
                done(e2 ? fail(e2) : node(id, type, { is_valid: true, users: use(followers.users, following.users).map(user) }));
            });
        });
    }
    switch (resource) {
        case "full_profile":
            return get(path, function (b) {
                var u = b.user, self = u.friendship_status, own = storedSession() && String(storedSession().user_id) === String(u.pk);
                var available = u.is_private && !self.following && !own ? "private" : "available";
                return node(id, "full_profile", { pk: u.pk, username: u.username, name: u.full_name, profile_picture: u.profile_pic_url,
                    media_count: u.media_count, bio: u.biography, follower_count: u.follower_count, following_count: u.following_count,
                    is_verified: u.is_verified, is_private: u.is_private, external_url: u.external_url,
                    follow_status: own ? "self_user" : self.following ? "following" : "not_following", follows_you: self.followed_by,
                    deactivated: false, detailed_analysis_settings: { users_not_following_other_user_back_availability: available,
                        users_not_followed_by_other_user_back_availability: available, users_most_liked_availability: available } });
            });
        case "user_post_feed":
            // param: the user's pk, then after a colon the max_id of a next page
            var feed = splitId(param), feedPath = "/api/v1/feed/user/" + feed[0] + "/" + (feed[1] ? "?max_id=" + encodeURIComponent(feed[1]) : "");
            return get(feedPath, function (b, error) {
                return node(id, "feed_post_list", postList(b && b.items, error, b && b.more_available ? "user_post_feed:" + feed[0] + ":" + b.next_max_id : null));
            }, true);
        case "user_engagement_metrics":
            return get(path, function (profile) {
                getAll("/api/v1/feed/user/" + param + "/", function (error, b) {
                    done(node(id, "user_engagement_metrics", metrics(profile.user, b ? b.items : [], true)));
                });
            });
        case "user_reel_from_profile":
            return get("/api/v1/feed/user/" + param + "/story/", function (b) {
                return b && b.reel ? node(id, "user_reel", reelInfo(b.reel)) : node(id, "not_found_error", { message: "no reel" });
            });
        case "users_not_following_other_user_back":
            return lists("users_not_following_other_user_list", function (followers, following) { return minus(following, followers); });
        case "users_not_followed_by_other_user_back":
            return lists("users_not_followed_by_other_user_list", function (followers, following) { return minus(followers, following); });
        case "users_most_liked":
            return get("/api/v1/feed/user/" + param + "/", function (b, error) {
                if (error) return node(id, "users_most_liked_list", { is_valid: false });
                var steps = new Steps(null, function (e) { done(e ? fail(e) : node(id, "users_most_liked_list", likers(b.items))); });
                b.items.forEach(function (post) { readEngagement(steps, post); });
                steps.run();
            });
        case "profile_search":
            return get("/api/v1/users/search/?q=" + encodeURIComponent(param), function (b) {
                return node(id, "search_user_list", { users: b.users.map(user), total_count: b.users.length });
            });
    }
    done(node(id, "not_found_error", { message: "unknown resource " + resource }));
}

// ---- Entry points ----
function progressNode(percent) {
    return node(null, "progress_update", { animation_type: "linear", target_progress: percent, estimated_time: 1 });
}

function loginRequired() { return node(null, "action_required", { token: LOGIN_TOKEN }); }

function snapshotNodes() {
    var snaps = snapshots();
    return snaps.length ? SNAPSHOT_RESOURCES.map(function (r) { return snapshotNode(r, null, snaps); }) : [];
}

// callback(nodesJson, isOngoing, meta): progress while reading Instagram, then every resource computed from the
// snapshots. An update without a trigger reason (a page timer) reads only when the newest snapshot is older than
// the settings' inAppUpdatePeriod.
function update(deviceState, activeIdentifiers, options, callback) {
    var before = snapshots()[0] || null;
    if (!(options && options.update_trigger_reason) && before && Date.now() - before.taken_at < engine.updatePeriod * 1000) {
        callback(JSON.stringify(snapshotNodes()), false, null);
        return true;
    }
    callback(JSON.stringify([progressNode(0)]), true, null);
    collect(before, function (percent) {
        callback(JSON.stringify([progressNode(percent)]), true, null);
    }, function (error, snap) {
        var nodes = [];
        try {
            if (error) throw new Error(error);
            saveSnapshot(snap);
            nodes = snapshotNodes();
            remoteLog.log("info", JSON.stringify({ event: "update", followers: snap.followers.length, following: snap.following.length, posts: snap.posts.length }));
        } catch (e) {
            console.warn("update: " + e.message, null);
            remoteLog.log("error", JSON.stringify({ event: "update", error: e.message }));
            if (e.message === "login_required") nodes = [loginRequired()];
        }
        callback(JSON.stringify(nodes), false, null);
    });
    return true;
}

function splitId(identifier) {
    var at = identifier.indexOf(":");
    return at < 0 ? [identifier, null] : [identifier.substring(0, at), identifier.substring(at + 1)];
}

// callback(nodesJson, meta): the resources the stored snapshots give (none before the first update).
function fetchData(identifiers, options, callback) {
    var snaps = snapshots(), nodes = [];
    try {
        (snaps.length ? identifiers || [] : []).forEach(function (identifier) {
            var parts = splitId(identifier), n = snapshotNode(parts[0], parts[1], snaps);
            if (n) nodes.push(n);
        });
    } catch (e) {
        console.warn("fetchData: " + e.message, null);
    }
    callback(JSON.stringify(nodes), null);
    return true;
}

// callback(nodesJson, isOngoing, meta): the snapshots' resources, and other users' read from Instagram.
function fetchRemote(deviceState, identifiers, options, callback) {
    var snaps = snapshots(), nodes = [], pending = [];
    (identifiers || []).forEach(function (identifier) {
        var parts = splitId(identifier), n = snaps.length ? snapshotNode(parts[0], parts[1], snaps) : null;
        if (n) nodes.push(n); else pending.push(parts);
    });
    (function next() {
        if (!pending.length) return callback(JSON.stringify(nodes), false, null);
        var parts = pending.shift();
        remoteNode(parts[0], parts[1], function (n) {
            nodes.push(n);
            next();
        });
    })();
    return true;
}

function actionError(code, title, message, token) {
    var error = { error_code: code, error_title: title, error_message: message };
    if (token) error.error_data = { actionRequiredToken: token };
    return JSON.stringify(error);
}

function instagramError(error) {
    return error === "login_required" ? actionError(401, "Login required", "Please sign in to Instagram again.", LOGIN_TOKEN)
        : actionError(1, "Not possible", "Instagram answered: " + error + ".");
}

// Follow or unfollow: changes Instagram, then the newest snapshot's following list.
function followAction(follow, data, callback) {
    var pk = JSON.parse(data).user_id;
    instagram("POST", "/api/v1/friendships/" + (follow ? "create" : "destroy") + "/" + pk + "/", function (error, body) {
        if (error) return callback(null, instagramError(error));
        instagram("GET", "/api/v1/users/" + pk + "/info/", function (e2, info) {
            var snap = snapshots()[0];
            if (snap && info) {
                snap.following = minus(snap.following, [info.user]).concat(follow ? [info.user] : []);
                var row = snap.row;
                delete snap.row;
                sql("UPDATE snapshots SET data = ? WHERE id = ?", [JSON.stringify(snap), row]);
            }
            callback(JSON.stringify({ follow_status: body.friendship_status.following ? "following" : "not_following" }), null);
        });
    });
}

// callback(resultJson, errorJson)
function userAction(action, data, callback) {
    var request = data ? JSON.parse(data) : {};
    if (action === "get_status") {
        callback(JSON.stringify(statusModel()), null);
    } else if (action === "user_follow" || action === "user_unfollow") {
        followAction(action === "user_follow", data, callback);
    } else if (action === "super_follow") {
        var ids = request.user_ids || [], kept = byPk(superFollowed());
        if (ids.length > SUPER_FOLLOW_ALLOWED) {
            callback(null, actionError(2, "Too many users", "Up to " + SUPER_FOLLOW_ALLOWED + " users can be watched."));
        } else {
            sql("DELETE FROM super_follow");
            ids.forEach(function (pk) { sql("INSERT INTO super_follow (pk, added_at) VALUES (?, ?)", [pk, kept[pk] ? kept[pk].added_at : Date.now()]); });
            callback(JSON.stringify({ success: true }), null);
        }
    } else if (action === "update_android_subscription") {
        // The backend verifies the purchase; the status is what it answers.
        firebase.callCloudFunction("commonFunctions", true, JSON.stringify({ method_name: "verifyAndroidSubscription",
            sub_id: request.sub_id, token: request.token, raw_sku_details_json: request.raw_sku_details_json }), 60, function (result, error) {
            var verified = result ? JSON.parse(result) : null;
            if (!verified || !verified.valid) return callback(null, actionError(3, "Purchase not valid", "The purchase could not be verified."));
            callback(JSON.stringify({ subscription_status: verified.subscription_status, hide_profile_viewers: !verified.subscription_status.active }), null);
        });
    } else if (action === "logout") {
        localStorage.removeItem(SESSION_KEY, true);
        openStore();
        sql("DELETE FROM snapshots");
        sql("DELETE FROM super_follow");
        callback(JSON.stringify({ success: true }), null);
    } else if (action === "rate_application" || action === "send_install_referrer" || action === "share_install_promo") {
        firebase.logAnalyticsEvent(action, JSON.stringify(request));
        callback(JSON.stringify({ success: true }), null);
    } else {
        callback(null, actionError(1, "Not available", "Action " + action + " is not available."));
    }
    return true;
}
