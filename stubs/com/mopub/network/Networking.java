// Stand-in for the MoPub SDK's Networking (com.mopub.network; not distributed). There is no ad server, so no request
// queue is made; the HTTPS choice is kept.
package com.mopub.network;

import android.content.Context;

public class Networking {
    private static boolean https;

    public static void useHttps(boolean useHttps) {
        https = useHttps;
    }

    /**
     * This returns nothing here; MoPub's returns its request queue.
     */
    public static void getRequestQueue(Context context) {
    }
}
