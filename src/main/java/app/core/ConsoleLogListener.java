/*
 * Receives the text of each console message forwarded by ConsoleWebChromeClient.
 */
package app.core;

public interface ConsoleLogListener {
    void onConsoleMessage(String str);
}
