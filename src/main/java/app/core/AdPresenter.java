/*
 * Extends ApplicationModule with accessors for the state of one ad: its ID, ad object and
 * timestamp, the trampoline event channel, web view client, page-ready timer, trackers and
 * connection dialog. AdPresenterImpl returns these from its own fields and forwards every
 * inherited call to a wrapped module.
 */
package app.core;

import kotlinx.coroutines.channels.ReceiveChannel;

import api.data.Ad;
import app.analytics.AdClosedHandler;
import app.image.cache.InternetConnectionDialog;
import app.image.cache.MraidJSInterface;
import app.network.monitor.ListenerRegistry;
import app.presentation.customevent.ActivityResultListener;
import app.tracking.PageTimeRecorder;
import app.tracking.VideoTrackingDelegate;
import app.viewcontroller.tasks.BrowserWebViewClient;
import app.viewcontroller.tasks.DelayedScheduler;
import vast.tracking.TrampolineEvent;

public interface AdPresenter extends ApplicationModule {
    /**
     * A receive-only channel, so holders of this interface can take events from it but cannot send
     * any.
     */
    ReceiveChannel<TrampolineEvent> getTrampolineChannel();

    String getAdId();

    BrowserWebViewClient getWebviewClient();

    DelayedScheduler getPageReadyTimer();

    AdClosedHandler getAdProgressTracking();

    ListenerRegistry getNetworkConnectionMonitor();

    VideoTrackingDelegate getVideoTrackingDelegate();

    MraidJSInterface getMraidJSInterface();

    ActivityResultListener getActivityResultListener();

    long getTimestamp();

    Ad getAd();

    String getCatalogFrameParams();

    PageTimeRecorder getPageTimeRecorder();

    InternetConnectionDialog getInternetConnectionDialog();
}
