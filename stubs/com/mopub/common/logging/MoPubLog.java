// Stand-in for the MoPub SDK's MoPubLog (com.mopub.common.logging; not distributed): its log levels.
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        DEBUG, NONE
    }
}
