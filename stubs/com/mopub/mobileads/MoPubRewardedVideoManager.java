// Stand-in for the MoPub SDK's MoPubRewardedVideoManager (com.mopub.mobileads; not distributed): its request
// parameters, of which the stand-in reads none.
package com.mopub.mobileads;

import android.location.Location;

public class MoPubRewardedVideoManager {
    public static class RequestParameters {
        public RequestParameters(String keywords, String userDataKeywords, Location location, String customerId) {
        }
    }
}
