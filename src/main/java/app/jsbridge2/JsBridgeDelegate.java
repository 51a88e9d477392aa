/*
 * Exposes a fixed set of JavaScript-callable methods on a WebView bridge and forwards each call
 * unchanged to whatever JsBridgeListener is currently held in delegate. The listener can be given
 * at construction and later swapped or cleared through setDelegate or the public field; while it
 * is null, every call is accepted and dropped. String arguments are checked first, so a null
 * coming from the page raises IllegalArgumentException naming the parameter even when no listener
 * is attached. WebView runs these methods on its own bridge thread rather than the UI thread, so
 * the listener's code runs there too.
 */
package app.jsbridge2;

import android.webkit.JavascriptInterface;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JsBridgeDelegate implements JsBridgeListener {

    /**
     * Current target of every forwarded call. It is public and reassigned by setDelegate, so it
     * can change between two calls from the page.
     */
    @Nullable
    public JsBridgeListener delegate;

    @JavascriptInterface @Override
    public void abort(@NotNull String context) {
        if (context != null) {
            // Reads the field once into a local so the null check and the call use the same
            // listener, even if setDelegate runs in between.
            JsBridgeListener listener = this.delegate;
            if (listener != null) {
                listener.abort(context);
            }

        } else {
            throw new IllegalArgumentException("context");
        }
    }

    @JavascriptInterface @Override
    public void presentDialog(@NotNull String presentDialogJsonString) {
        if (presentDialogJsonString != null) {
            JsBridgeListener listener = this.delegate;
            if (listener != null) {
                listener.presentDialog(presentDialogJsonString);
            }

        } else {
            throw new IllegalArgumentException("presentDialogJsonString");
        }
    }

    @JavascriptInterface @Override
    public void setRecoveryPostParameters(@NotNull String params) {
        if (params != null) {
            JsBridgeListener listener = this.delegate;
            if (listener != null) {
                listener.setRecoveryPostParameters(params);
            }

        } else {
            throw new IllegalArgumentException("params");
        }
    }

    @JavascriptInterface @Override
    public void setTrampoline(@NotNull String trampoline) {
        if (trampoline != null) {
            JsBridgeListener listener = this.delegate;
            if (listener != null) {
                listener.setTrampoline(trampoline);
            }

        } else {
            throw new IllegalArgumentException("trampoline");
        }
    }

    @JavascriptInterface @Override
    public void startOMSession(@NotNull String sessionData) {
        if (sessionData != null) {
            JsBridgeListener listener = this.delegate;
            if (listener != null) {
                listener.startOMSession(sessionData);
            }

        } else {
            throw new IllegalArgumentException("sessionData");
        }
    }

    @JavascriptInterface @Override
    public void startSeltanex(@NotNull String seltaNexJsonString) {
        if (seltaNexJsonString != null) {
            JsBridgeListener listener = this.delegate;
            if (listener != null) {
                listener.startSeltanex(seltaNexJsonString);
            }

        } else {
            throw new IllegalArgumentException("seltaNexJsonString");
        }
    }

    /**
     * Has the same effect as assigning the public field; passing null detaches the listener and
     * turns later bridge calls into no-ops.
     */
    public final void setDelegate(@Nullable JsBridgeListener delegate) {
        this.delegate = delegate;
    }

    @JavascriptInterface @Override
    public void adDidComplete() {
        JsBridgeListener listener = this.delegate;
        if (listener != null) {
            listener.adDidComplete();
        }

    }

    @JavascriptInterface @Override
    public void closeAd() {
        JsBridgeListener listener = this.delegate;
        if (listener != null) {
            listener.closeAd();
        }

    }

    @JavascriptInterface @Override
    public void endOMSession() {
        JsBridgeListener listener = this.delegate;
        if (listener != null) {
            listener.endOMSession();
        }

    }

    @JavascriptInterface @Override
    public void pageReady() {
        JsBridgeListener listener = this.delegate;
        if (listener != null) {
            listener.pageReady();
        }

    }

    @JavascriptInterface @Override
    public void payoutComplete() {
        JsBridgeListener listener = this.delegate;
        if (listener != null) {
            listener.payoutComplete();
        }

    }

    /**
     * A primitive boolean cannot be null, so unlike the string methods there is no argument check,
     * only the listener check.
     */
    @JavascriptInterface @Override
    public void setClosable(boolean closable) {
        JsBridgeListener listener = this.delegate;
        if (listener != null) {
            listener.setClosable(closable);
        }

    }

    /**
     * Accepts null, in which case calls from the page are ignored until a listener is supplied.
     */
    public JsBridgeDelegate(@Nullable JsBridgeListener delegate) {
        this.delegate = delegate;
    }
}
