// Stand-in for the MoPub SDK's banner view (com.mopub.mobileads.MoPubView; not distributed): a plain text view. A
// load answers loaded or failed (no fill) as MoPub.fill says.
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.view.Gravity;
import android.widget.TextView;

import com.mopub.common.MoPub;

public class MoPubView extends TextView {
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOnClickListener(view -> {
            if (listener != null) listener.onBannerClicked(this);
        });
    }

    /**
     * The ad unit id is dropped in this stub; MoPub's view keeps it for its ad requests.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    // Location, keywords and refresh concern a server's ads; the stand-in has none.
    public void setLocation(Location location) {
    }

    public void setKeywords(String keywords) {
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void loadAd() {
        MoPub.answer(() -> {
            setText("MoPub stand-in banner");
            if (listener != null) listener.onBannerLoaded(this);
        }, () -> {
            if (listener != null) listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
