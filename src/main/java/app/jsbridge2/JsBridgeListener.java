/*
 * Lists the callbacks a page can trigger through JsBridgeDelegate, which calls the matching method
 * here with the page's arguments unchanged.
 */
package app.jsbridge2;

public interface JsBridgeListener {
    void adDidComplete();

    void closeAd();

    void pageReady();

    void presentDialog(String presentDialogJsonString);

    void payoutComplete();

    void setClosable(boolean closable);

    void setRecoveryPostParameters(String params);

    void startOMSession(String sessionData);

    void endOMSession();

    void abort(String message);

    void setTrampoline(String trampoline);

    void startSeltanex(String seltaNex);
}
