package app.viewcontroller.tasks;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import java.io.File;
import java.util.HashSet;

import kotlin.Unit;
import kotlin.text.StringsKt;

/**
 * An overridden implementation of WebView that keeps track of its JavaScript interfaces, its
 * visibility and whether it has been destroyed.
 */
public class ScriptWebView extends android.webkit.WebView {
    public java.lang.String cancelledUrl;
    public final java.util.Set<java.lang.String> jsInterfaces;
    public boolean isDestroyed;
    public boolean isVisible;
    @org.jetbrains.annotations.Nullable()
    public kotlin.jvm.functions.Function1<? super java.lang.Boolean, kotlin.Unit> visibilityChangedListener;
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String userAgent;
    
    /**
     * Remove all JavaScript interfaces previously passed to
     * {@link #addJavascriptInterface}.
     */
    private void removeAllInterfaces() {
        for (java.lang.String jsInterfaceName : jsInterfaces) {
            super.removeJavascriptInterface(jsInterfaceName);
        }
        jsInterfaces.clear();
    }
    
    /**
     * Adds a Java object to this WebView's JavaScript environment.
     *
     * @param jsInterface {@code Object} to inject into this WebView's JavaScript
     * @param jsInterfaceName Name {@code String} by which the object can be accessed
     * from JavaScript running in the context of this WebView.
     */
    @java.lang.Override()
    public void addJavascriptInterface(@org.jetbrains.annotations.NotNull()
    final java.lang.Object jsInterface, @org.jetbrains.annotations.NotNull()
    final java.lang.String jsInterfaceName) {
        runIfNotDestroyed("addJavascriptInterface called when webview destroyed", () -> {
            if (jsInterfaces.add(jsInterfaceName)) {
                super.addJavascriptInterface(jsInterface, jsInterfaceName);
            }
            return Unit.INSTANCE;
        });
    }
    
    /**
     * Prevents a JavaScript interface registered with {@link #addJavascriptInterface} from executing
     * in the future.
     *
     * @param jsInterfaceName The name of the interface to remove, which was previously added with
     *                        {@link #addJavascriptInterface}
     */
    @java.lang.Override()
    public void removeJavascriptInterface(@org.jetbrains.annotations.NotNull()
    final java.lang.String jsInterfaceName) {
        runIfNotDestroyed("removeJavascriptInterface called when webview destroyed", () -> {
            if (jsInterfaces.remove(jsInterfaceName)) {
                super.removeJavascriptInterface(jsInterfaceName);
            }
            return Unit.INSTANCE;
        });
    }
    
    /**
     * Clears the backwards history associated with this WebView
     */
    @java.lang.Override()
    public void clearHistory() {
        cancelledUrl = null;
        super.clearHistory();
    }
    
    /**
     * Closes the WebView, releases any resources associated with the WebView, and sets helper references for the
     * WebChromeClient and WebViewClient to null
     */
    @java.lang.Override()
    public void destroy() {
        runIfNotDestroyed("Multiple calls to on HyprMXWebView.destroy().  Ignoring.", () -> {
            loadUrl("about:blank");
            onPause();
            removeAllViews();
            removeAllInterfaces();
            isDestroyed = true;
            setVisibilityChangedListener(null);
            setWebChromeClient(null);
            setWebViewClient(null);
            // The actual destruction happens after the pending work on the view has run
            return post(new DestroyRunnable(this));
        });
    }
    
    /**
     * See {@link android.webkit.WebView#loadUrl(String)}
     *
     * @param url {@code String} url to be loaded
     */
    @java.lang.Override()
    public void loadUrl(@org.jetbrains.annotations.NotNull()
    final java.lang.String url) {
        runIfNotDestroyed("Load URL called when webview destroyed", () -> {
            super.loadUrl(url);
            return Unit.INSTANCE;
        });
    }
    
    /**
     * Returns the URL that was loading when {@link #stopLoading()} was called.
     *
     * @return The URL, in the form of a string, that was loading when {@link #stopLoading()} was called.
     */
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getCancelledUrl() {
        return cancelledUrl;
    }
    
    /**
     * Stores the URL that was cancelled until this WebView clears history.
     */
    @java.lang.Override()
    public void stopLoading() {
        HyprMXLog.d("stopLoading called for " + getUrl());
        cancelledUrl = getUrl();
        super.stopLoading();
    }
    
    @java.lang.Override()
    public void onVisibilityChanged(@org.jetbrains.annotations.NotNull()
    android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean visible = visibility == View.VISIBLE;
        if (visible != isVisible) {
            isVisible = visible;
            kotlin.jvm.functions.Function1<? super java.lang.Boolean, kotlin.Unit> listener = this.visibilityChangedListener;
            if (listener != null) {
                listener.invoke(isVisible);
            }
        }
    }
    
    /**
     * A string representing the user agent that was passed to the webview
     */
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getUserAgent() {
        return userAgent;
    }
    
    @org.jetbrains.annotations.Nullable()
    @java.lang.SuppressWarnings("unchecked")
    public final kotlin.jvm.functions.Function1<java.lang.Boolean, kotlin.Unit> getVisibilityChangedListener() {
        return (kotlin.jvm.functions.Function1<java.lang.Boolean, kotlin.Unit>) visibilityChangedListener;
    }
    
    public final void setVisibilityChangedListener(@org.jetbrains.annotations.Nullable()
    kotlin.jvm.functions.Function1<? super java.lang.Boolean, kotlin.Unit> p0) {
        this.visibilityChangedListener = p0;
    }
    
    /**
     * Runs the given block of code if the webview is not destroyed.
     *
     * @param failureLog The log message to be printed if the webview has already been destroyed and
     * [codeToRun] will not be executed.
     * @param codeToRun The code to be run on the webview if it has not been destroyed.
     */
    private void runIfNotDestroyed(java.lang.String failureLog, kotlin.jvm.functions.Function0<java.lang.Object> codeToRun) {
        if (isDestroyed) {
            HyprMXLog.e(failureLog);
        } else {
            codeToRun.invoke();
        }
    }
    
    /**
     * Destroys the given webview through the platform implementation, skipping the destroyed check.
     */
    public static final void destroyWebView(ScriptWebView webView) {
        webView.superDestroy();
    }
    
    private void superDestroy() {
        super.destroy();
    }
    
    public ScriptWebView(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.Nullable()
    java.lang.String userAgent) {
        super(context);
        this.userAgent = userAgent;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportMultipleWindows(true);
        getSettings().setAppCacheEnabled(true);
        File cacheDir = context.getCacheDir();
        getSettings().setAppCachePath(cacheDir.getAbsolutePath());
        // Only replace the default user agent when a non-blank one was given
        if (this.userAgent != null && !StringsKt.isBlank(this.userAgent)) {
            getSettings().setUserAgentString(this.userAgent);
        }
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        jsInterfaces = new HashSet<>();
        isVisible = getVisibility() == View.VISIBLE;
    }
}
