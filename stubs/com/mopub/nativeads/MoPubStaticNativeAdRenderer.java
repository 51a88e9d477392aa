// Stand-in for the MoPub SDK's MoPubStaticNativeAdRenderer (com.mopub.nativeads; not distributed): inflates the
// binder's layout and puts the ad's title, text and call to action in the bound views.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer<StaticNativeAd> {
    private final ViewBinder binder;

    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    /**
     * This stub fills texts only; MoPub's renderer also fills the bound image views.
     */
    @Override
    public void renderAdView(View view, StaticNativeAd ad) {
        setText(view, binder.titleId, ad.getTitle());
        setText(view, binder.textId, ad.getText());
        setText(view, binder.callToActionId, ad.getCallToAction());
    }

    private static void setText(View view, int id, String text) {
        TextView textView = id == 0 ? null : view.findViewById(id);
        if (textView != null) textView.setText(text);
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return nativeAd instanceof StaticNativeAd;
    }
}
