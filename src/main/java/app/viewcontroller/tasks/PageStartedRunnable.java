/*
 * Captures a callbacks listener and a web view so the commit-visible callback can be run later as
 * a Runnable, with no arguments needed at run time.
 */
package app.viewcontroller.tasks;

import android.webkit.WebView;

public final class PageStartedRunnable implements java.lang.Runnable {

    public final BrowserWebViewClient.BrowserWebViewClientCallbacks listener;
    public final WebView webView;

    public PageStartedRunnable(
            BrowserWebViewClient.BrowserWebViewClientCallbacks listener,
            WebView webView
    ) {
        this.listener = listener;
        this.webView = webView;

    }

    @Override
    public final void run() {

        // Does the same as PageFinishedRunnable; both call onPageCommitVisible, even though this
        // class is named after page start.
        listener.onPageCommitVisible(webView);
    }
}
