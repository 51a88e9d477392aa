/*
 * A Runnable that keeps a listener and a web view from construction and hands that view to the
 * listener's commit-visible callback each time it runs.
 */
package app.viewcontroller.tasks;

import android.webkit.WebView;

public final class PageFinishedRunnable implements java.lang.Runnable {

    public final BrowserWebViewClient.BrowserWebViewClientCallbacks listener;
    public final WebView webView;

    @Override
    public final void run() {
        // Calls onPageCommitVisible, not onPageFinished; in ControllerWebViewClient this calls the
        // controller's c with false.
        listener.onPageCommitVisible(webView);
    }

    public PageFinishedRunnable(
            BrowserWebViewClient.BrowserWebViewClientCallbacks listener,
            WebView webView
    ) {
        this.listener = listener;
        this.webView = webView;
    }
}
