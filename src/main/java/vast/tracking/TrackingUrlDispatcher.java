/*
 * Turns a parsed VAST ad into lookup tables of tracking URLs and fires the matching URLs when the
 * player reports playback, viewability or close events through the ViewabilityTracker callbacks.
 * The constructor builds every table once: progress URLs keyed by offset divided by 1000, other
 * linear tracking URLs keyed by event name, impression URLs, the list from getClickTrackings, and
 * viewable-impression URLs keyed by type. Each callback looks up its list and hands it to
 * sendUrls, which must run on the main thread. sendUrls launches one request coroutine per valid
 * URL on the IO dispatcher under a single parent job.
 */
package vast.tracking;

import android.webkit.URLUtil;

import app.model.vast.VastAd;
import app.model.vast.VastImpression;
import app.model.vast.VastTracking;
import app.model.vast.ViewableImpression;
import app.tracking.ViewabilityTracker;

import com.hyprmx.android.sdk.assert_.ThreadAssert;
import com.hyprmx.android.sdk.network.NetworkController;
import com.hyprmx.android.sdk.utility.HyprMXLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class TrackingUrlDispatcher implements CoroutineScope, ViewabilityTracker {
    /**
     * Parent of every request coroutine launched by sendUrls; getCoroutineContext combines it with
     * the IO dispatcher.
     */
    public final CompletableJob job;
    public final NetworkController networkController;
    public final ThreadAssert threadAssert;
    public final List<String> impressionUrls;
    public final Map<String, List<String>> eventUrls;
    public final List<String> errorUrls;
    public final Map<String, List<String>> viewabilityUrls;
    /**
     * Keys come from integer division, so offsets 15000 and 15999 both land under key 15, and
     * trackProgress(15) sends both URLs.
     */
    public final Map<Long, List<String>> progressUrlsByOffset;

    /**
     * A null argument throws before any field is set.
     */
    public TrackingUrlDispatcher(VastAd hyprVastAd, NetworkController networkController, ThreadAssert threadAssert) {
        super();
        if (hyprVastAd == null) {
            Intrinsics.checkNotNullParameter(null, "hyprVastAd");
            throw null;
        }
        if (networkController == null) {
            Intrinsics.checkNotNullParameter(null, "networkController");
            throw null;
        }
        if (threadAssert == null) {
            Intrinsics.checkNotNullParameter(null, "assert");
            throw null;
        }

        this.networkController = networkController;
        this.threadAssert = threadAssert;

        this.job = JobKt.Job(null);

        Map<Long, List<String>> offsetTrackings = new HashMap<>();

        Iterable<VastTracking> linearTrackings = hyprVastAd.linear.trackings;
        Collection progressTrackings = new ArrayList();
        for (Object element : linearTrackings) {
            VastTracking it = (VastTracking) element;
            // Only progress events with a non-blank URL are kept; blank URLs are dropped here
            // rather than left for sendUrls.
            boolean progressCompletion = Intrinsics.areEqual((Object) it.event, (Object) "progress") && !StringsKt.isBlank((CharSequence) it.url);
            if (progressCompletion) {
                progressTrackings.add(element);
            }
        }
        Iterable<VastTracking> progressList = (List<VastTracking>) progressTrackings;
        for (VastTracking tracking : progressList) {
            VastTracking vastTracking = tracking;
            // The division truncates, so any offset from 0 to 999 becomes key 0.
            long offset = vastTracking.offset / 1000;
            List<String> list = offsetTrackings.get(offset);
            if (list == null) {
                list = new ArrayList<>();
            }
            List urls = list;
            // The list is copied, appended to and put back, so URLs for the same key keep their
            // tracking order and duplicates are kept.
            List mutableUrls = CollectionsKt.toMutableList((Collection) urls);
            mutableUrls.add(vastTracking.url);
            offsetTrackings.put(offset, mutableUrls);
        }

        this.progressUrlsByOffset = offsetTrackings;

        Iterable<VastImpression> vastImpressions = hyprVastAd.impressions;
        Collection impressionUrlList = new ArrayList();
        for (VastImpression impression : vastImpressions) {
            // Impression URLs are not filtered here; blank or malformed ones are skipped later by
            // the URL check in sendUrls.
            impressionUrlList.add(impression.url);
        }
        this.impressionUrls = (List) impressionUrlList;

        Map<String, List<String>> trackings = new HashMap<>();
        Iterable<VastTracking> eventTrackings = hyprVastAd.linear.trackings;
        Collection nonProgressTrackings = new ArrayList();
        for (Object element : eventTrackings) {
            VastTracking it = (VastTracking) element;
            // This is the complement of the progress filter: every non-blank tracking that is not
            // "progress" is grouped under its event name, so two "start" entries give one two-item
            // list.
            boolean nonProgressCompletion = (!Intrinsics.areEqual((Object) it.event, (Object) "progress")
                    && !StringsKt.isBlank((CharSequence) it.url));
            if (nonProgressCompletion) {
                nonProgressTrackings.add(element);
            }
        }
        Iterable<VastTracking> nonProgressList = (List<VastTracking>) nonProgressTrackings;
        for (VastTracking tracking : nonProgressList) {
            VastTracking vastTracking = tracking;
            List<String> list = trackings.get(vastTracking.event);
            if (list == null) {
                list = new ArrayList<>();
            }
            List urls = list;
            List mutableUrls = CollectionsKt.toMutableList((Collection) urls);
            mutableUrls.add(vastTracking.url);
            trackings.put(vastTracking.event, mutableUrls);
        }

        this.eventUrls = trackings;

        // trackFallback sends this list as it stands, with no key lookup or filtering.
        this.errorUrls = hyprVastAd.getClickTrackings();

        Map<String, List<String>> viewabilities = new HashMap<>();
        for (ViewableImpression viewableImpression : hyprVastAd.viewableImpressions) {
            // Grouping works like the event map, keyed by the impression type string;
            // trackViewable and trackNotViewable read only the "Viewable" and "NotViewable" keys.
            List<String> impressions = viewabilities.get(viewableImpression.type);
            if (impressions == null) {
                impressions = new ArrayList<>();
            }
            List impressionList = impressions;

            List<String> impressionListNew = CollectionsKt.toMutableList((Collection) impressionList);
            impressionListNew.add(viewableImpression.url);
            viewabilities.put(viewableImpression.type, impressionListNew);
        }

        this.viewabilityUrls = viewabilities;
    }

    /**
     * Sends URLs in list order; the callbacks pass lists taken from the tables built in the
     * constructor.
     */
    public final void sendUrls(List<String> urls) {
        if (urls == null) {
            Intrinsics.checkNotNullParameter(null, "urls");
            throw null;
        }
        // Asserts the caller is on the main thread before any request is launched.
        this.threadAssert.runningOnMainThread();
        for (String next : urls) {
            String url = next;
            // A null entry throws here: URLs before it are already launched, and the rest are not
            // sent.
            Intrinsics.checkNotNullExpressionValue(url, "url");
            // Malformed or blank strings fail this check and are skipped without a log line.
            if (URLUtil.isValidUrl(url)) {
                HyprMXLog.d("Sending tracking to " + url);
                // Each request runs in its own coroutine in this scope, so the loop returns
                // without waiting for any network call.
                BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new SendTrackingRequest(this, url).send(continuation));
            }
        }
    }

    @Override
    public void trackClose() {
        // Both the "close" and "closeLinear" lists are sent, close first; a missing key skips only
        // that list.
        List<String> urls = this.eventUrls.get("close");
        if (urls != null) {
            sendUrls(urls);
        }
        List<String> list = this.eventUrls.get("closeLinear");
        if (list != null) {
            sendUrls(list);
        }
    }

    @Override
    public void trackProgress(long pct) {
        // The argument must equal a stored key exactly: with keys 15 and 30, a call with 20 sends
        // nothing.
        List<String> urls = this.progressUrlsByOffset.get(pct);
        if (urls != null) {
            sendUrls(urls);
        }
    }

    @Override
    public void trackResume() {
    }

    @Override
    public void trackSkip() {
        List<String> urls = this.eventUrls.get("skip");
        if (urls != null) {
            sendUrls(urls);
        }
    }

    @Override
    public void trackThirdQuartile() {
        List<String> urls = this.eventUrls.get("thirdQuartile");
        if (urls != null) {
            sendUrls(urls);
        }
    }

    @Override
    public void trackPause() {

    }

    @Override
    public void trackNotViewable() {
        List<String> viewabilityList = this.viewabilityUrls.get("NotViewable");
        if (viewabilityList != null) {
            sendUrls(viewabilityList);
        }
    }

    @Override
    public void trackFallback() {
        // Sends the list taken from getClickTrackings directly.
        sendUrls(this.errorUrls);
    }

    @Override
    public void trackComplete() {
        List<String> urls = this.eventUrls.get("complete");
        if (urls != null) {
            sendUrls(urls);
        }
    }

    @Override
    public void trackMidpoint() {
        List<String> urls = this.eventUrls.get("midpoint");
        if (urls != null) {
            sendUrls(urls);
        }
    }

    @Override
    public void trackFirstQuartile() {
        List<String> urls = this.eventUrls.get("firstQuartile");
        if (urls != null) {
            sendUrls(urls);
        }
    }

    @Override
    public void trackCreativeView() {
        List<String> urls = this.eventUrls.get("creativeView");
        if (urls != null) {
            sendUrls(urls);
        }
    }

    @Override
    public void trackStart() {
        List<String> urls = this.eventUrls.get("start");
        if (urls != null) {
            sendUrls(urls);
        }
    }

    @Override
    public void trackViewable() {
        List<String> viewabilityUrls = this.viewabilityUrls.get("Viewable");
        if (viewabilityUrls != null) {
            sendUrls(viewabilityUrls);
        }
    }

    @Override
    public void trackAll() {
        // Fires every impression URL in one call.
        sendUrls(this.impressionUrls);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Requests run on the IO dispatcher while staying children of job.
        return this.job.plus(Dispatchers.getIO());
    }
}
