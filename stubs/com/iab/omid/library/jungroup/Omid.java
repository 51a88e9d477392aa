// Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup), which is not served:
// activation checks its argument and does nothing else.
package com.iab.omid.library.jungroup;

import android.content.Context;

public final class Omid {
    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
    }
}
