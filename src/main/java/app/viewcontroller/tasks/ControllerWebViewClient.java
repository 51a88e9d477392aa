/*
 * Sends browser web view callbacks on to a full-screen web view controller. Page-finished, error
 * and commit-visible events call into the controller. Page-started and URL-override events are
 * handed to JsonUtils. The controller is fixed when the object is built.
 */
package app.viewcontroller.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.hyprmx.android.sdk.activity.HyprMXBaseFullScreenWebViewController;
import com.hyprmx.android.sdk.utility.HyprMXLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.JsonUtils;

public final class ControllerWebViewClient implements BrowserWebViewClient.BrowserWebViewClientCallbacks {
    public ControllerWebViewClient(HyprMXBaseFullScreenWebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageFinished(@NotNull String url) {
        controller.W().runningOnMainThread();
        StringBuilder message = new StringBuilder();
        message.append("onPageFinished for url - ");
        message.append(url);
        HyprMXLog.d(message.toString());
        // e() runs only when u() returns true; the page-listener step below runs in either case.
        if (controller.u()) {
            controller.e();
        }

        // The controller's J field may be null, so the url is passed with false only when a
        // listener is set.
        HyprMXBaseFullScreenWebViewController.a pageListener = controller.J;
        if (pageListener != null) {
            pageListener.a(url, false);
        }

    }

    @Override
    public void onReceivedError(@NotNull WebView view, int errorCode, @NotNull String description, @NotNull String failingUrl) {
        StringBuilder message = new StringBuilder();
        message.append("onReceivedError called with description - ");
        message.append(description);
        message.append(" for url - ");
        message.append(failingUrl);
        HyprMXLog.e(message.toString());
        // Errors are logged at error level first, and then the controller is called with true.
        controller.d(true);
    }

    @Override
    public void onPageStarted(@NotNull WebView view, @NotNull String url, @Nullable Bitmap favicon) {
        StringBuilder message = new StringBuilder();
        message.append("onPageStarted for url: ");
        message.append(url);
        HyprMXLog.d(message.toString());
        // The context is taken from the view that raised the event, so JsonUtils works with that
        // view's own context.
        Context context = view.getContext();
        JsonUtils.handlePageStarted(context, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(@NotNull WebView view, @NotNull String url) {
        // Passes this client along with the view and url, and returns JsonUtils' boolean unchanged
        // as the decision.
        return JsonUtils.shouldOverrideUrlLoading(this, view, url);
    }

    @Override
    public void onPageCommitVisible(@NotNull WebView view) {
        // PageFinishedRunnable and PageStartedRunnable both lead here as well, so each of them
        // ends in this same call with false.
        controller.c(false);
    }

    public final HyprMXBaseFullScreenWebViewController controller;
}
