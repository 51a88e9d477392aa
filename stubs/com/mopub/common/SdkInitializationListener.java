// Stand-in for the MoPub SDK's SdkInitializationListener (com.mopub.common; not distributed).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
