package app.viewcontroller.tasks;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view client that hands the page events of an ad's browser on to its callbacks.
 */
public class BrowserWebViewClient extends WebViewClient {
    /**
     * When this is null every event is dropped and shouldOverrideUrlLoading returns false.
     */
    public BrowserWebViewClientCallbacks callbacks;

    public interface BrowserWebViewClientCallbacks {
        void onPageFinished(String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        boolean shouldOverrideUrlLoading(WebView view, String url);

        /**
         * Optional events that do nothing unless an implementation overrides them.
         */
        default void onPageCommitVisible(WebView view) {
        }

        default void onCloseWindow(WebView view) {
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (callbacks != null) {
            callbacks.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (callbacks != null) {
            callbacks.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (callbacks != null) {
            callbacks.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // false lets the web view load the URL itself.
        return callbacks != null && callbacks.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (callbacks != null) {
            // The URL is not passed on; the callback gets only the view.
            callbacks.onPageCommitVisible(view);
        }
    }
}
