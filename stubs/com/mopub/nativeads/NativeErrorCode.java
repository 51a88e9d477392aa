// Stand-in for the MoPub SDK's NativeErrorCode (com.mopub.nativeads; not distributed).
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL(3);

    private final int code;

    NativeErrorCode(int code) {
        this.code = code;
    }

    public int getIntCode() {
        return code;
    }
}
