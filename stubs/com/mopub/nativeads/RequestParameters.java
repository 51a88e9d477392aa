// Stand-in for the MoPub SDK's native RequestParameters (com.mopub.nativeads; not distributed): the assets, location
// and keywords a native request asks for; the stand-in's ad has a title, text and call to action whatever is asked.
package com.mopub.nativeads;

import android.location.Location;

import java.util.EnumSet;

public class RequestParameters {
    public enum NativeAdAsset {
        TITLE, TEXT, CALL_TO_ACTION_TEXT, MAIN_IMAGE, ICON_IMAGE, STAR_RATING
    }

    /**
     * This builder keeps none of its arguments, unlike MoPub's.
     */
    public static class Builder {
        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
            return this;
        }

        public Builder location(Location location) {
            return this;
        }

        public Builder keywords(String keywords) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
