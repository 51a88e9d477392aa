/*
 * Performs the platform destroy of a ScriptWebView, once ScriptWebView.destroy has posted it after
 * its own cleanup steps.
 */
package app.viewcontroller.tasks;

public final class DestroyRunnable implements java.lang.Runnable {
    public final ScriptWebView webView;

    public DestroyRunnable(ScriptWebView webView) {
        this.webView = webView;
    }

    @java.lang.Override
    public final void run() {
        ScriptWebView.destroyWebView(webView);
    }
}
