/*
 * Forwards the text of each web page console message to a ConsoleLogListener and reports the
 * message as handled.
 */
package app.core;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import kotlin.jvm.internal.Intrinsics;

public final class ConsoleWebChromeClient extends WebChromeClient {
    public final ConsoleLogListener listener;

    /**
     * The listener is not checked for null here but is called on every message, so it must be
     * non-null.
     */
    public ConsoleWebChromeClient(ConsoleLogListener consoleMessageListener) {
        this.listener = consoleMessageListener;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Intrinsics.checkParameterIsNotNull(consoleMessage, "consoleMessage");
        ConsoleLogListener consoleMessageListener = this.listener;
        String message = consoleMessage.message();
        Intrinsics.checkExpressionValueIsNotNull(message, "consoleMessage.message()");
        consoleMessageListener.onConsoleMessage(message);
        // Returning true tells the WebView the message was handled, so it skips its own default
        // console logging.
        return true;
    }
}
